/*
 * Fetches a JSON list of app ads over HTTP and fills a list of AdItem objects from it. loadAds
 * starts an asynchronous GET and returns the instance's ads list at once. The success callback
 * later parses the advertisements array in the response body and appends one AdItem per entry. As
 * it goes, it reuses the instance's responseBody and currentObject fields.
 */
package com.jalvivan.easy.trending.video.editor.app.ads;

import cz.msebera.android.httpclient.Header;

import com.jalvivan.easy.trending.video.editor.app.model.AdItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdLoader {

    private static AdLoader instance;
    String appNameKey = "appname";
    String appUrlKey = "appurl";
    String appIconKey = "appicon";
    String responseBody;
    JSONObject currentObject;
    JSONArray advertisements;
    ArrayList<AdItem> ads = new ArrayList<AdItem>();

        /**
         * Each call builds a new AdLoader with an empty ads list and stores it in the static
         * field, so ads from an earlier instance are not carried over.
         */
        public static AdLoader getInstance() {

        instance = new AdLoader();

            return instance;
        }

        // The returned list is filled asynchronously once the response arrives.
        public ArrayList<AdItem> loadAds(String adURL) {
            AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    // The bytes are decoded with the platform default charset.
                    responseBody = new String(body);
                    try {
                        currentObject = new JSONObject(responseBody);
                        advertisements = currentObject.getJSONArray("advertisements");

                        // Entries are read in array order. If one lacks appicon, appname or
                        // appurl, getString throws, the loop stops, and the entries before it stay
                        // in ads.
                        for(int i = 0; i < advertisements.length(); i++){
                            AdItem item = new AdItem("", "", "");

                            currentObject = advertisements.getJSONObject(i);
                            item.setAppIcon(currentObject.getString(appIconKey));
                            item.setAppName(currentObject.getString(appNameKey));
                            item.setAppUrl(currentObject.getString(appUrlKey));

                            ads.add(item);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A failure leaves ads unchanged, so the caller keeps whatever list it already
                // has.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                }

            };

            AsyncHttpClient client = new AsyncHttpClient();
            client.get(adURL, responseHandler);

            return ads;
        }

}
