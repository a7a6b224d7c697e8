/*
 * Runs at launch: it starts loading the Facebook native ad and the AdMob interstitial into static
 * AppConfig fields that later screens read, fills the more-apps list from AdLoader or, on later
 * runs, from AppPrefs, and sends device data to the tracker. A background task moves the progress
 * bar from 0 to 100 and then swaps it for the start button. Leaving goes through
 * onContinueButtonClick: a loaded interstitial is shown and its close handler opens StartActivity,
 * otherwise StartActivity is opened directly.
 */
package com.jalvivan.easy.trending.video.editor.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jalvivan.easy.trending.video.editor.app.Utils.AppPrefs;
import com.jalvivan.easy.trending.video.editor.app.Utils.AppTracker;
import com.jalvivan.easy.trending.video.editor.app.Utils.DeviceInfo;
import com.jalvivan.easy.trending.video.editor.app.ads.AdListAdapter;
import com.jalvivan.easy.trending.video.editor.app.ads.AdLoader;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

    RoundCornerProgressBar progressBar;
    ImageView startImage;
    /**
     * Read by the native ad's load callback, which may fire after onCreate has returned;
     * loadNativeAd stores its argument here before any request starts.
     */
    boolean showNativeAd = true;
    AdListAdapter adapter;
    GridView gridView;



    private static int splashDelay = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // Issues a request only when no native ad object exists yet in AppConfig, so a later pass
        // through this screen reuses the first object.
        loadNativeAd(true);



        progressBar = (RoundCornerProgressBar) findViewById(R.id.processProgressBar);

        /*
        Start button stays hidden until the progress finishes
         */
        startImage = (ImageView) findViewById(R.id.iv_start);
        startImage.setVisibility(View.GONE);

        /*
        Loading interstitial ad
         */
        if (AppConfig.interstitialAd == null) {
            // Created only once; the listener set here holds the navigation to StartActivity that
            // onContinueButtonClick relies on when it shows the ad.
            AppConfig.interstitialAd = new InterstitialAd(this);
            AppConfig.interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            AppConfig.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Setting the flag makes SavedActivity skip its next interstitial, after which
                    // that screen clears it again.
                    AppConfig.interstitialShown = true;

                    // Load the next interstitial.
                    AppConfig.interstitialAd.loadAd(new AdRequest.Builder().build());

                    /*
                    Launching start activity
                     */
                    startActivity(new Intent(SplashActivity.this, StartActivity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    // finish removes the splash screen from the back stack, so back from
                    // StartActivity does not return here.
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    Log.e("AD", "Ad failed to load " + errorCode);
                    // Each failure immediately issues a new request, so loading is retried after
                    // every failed attempt.
                    AppConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            AdRequest adRequestInterstatial = new AdRequest.Builder().build();
            AppConfig.interstitialAd.loadAd(adRequestInterstatial);
        }

       /*
        Load AD list to show in the grid
         */
        AppConfig.splashApps = AppConfig.moreApps = AdLoader.getInstance().loadAds(AppConfig.adSource);


        /*
        Get saved ads info from phone
         */
        if (AppConfig.splashApps == null || AppConfig.splashApps.size() <= 0) {
            // The stored list is used only when the loader returned nothing and this is not the
            // first run; init comes first so isFirstRun and loadData can read the prefs, and any
            // exception in this block is swallowed and leaves the grid empty.
            AppPrefs.getInstance().init(this);

            try {
                if (!AppPrefs.getInstance().isFirstRun()) {
                    // Only splashApps receives the stored list; moreApps keeps the loader result,
                    // and the share screens do their own restore.
                    AppConfig.splashApps = AppPrefs.getInstance().loadData();


                    // The grid is wired only in this fallback path; when the loader returned
                    // entries, no adapter is set here.
                    if (AppConfig.splashApps.size() > 0) {
                        adapter = new AdListAdapter(this, AppConfig.splashApps, 6);
                        gridView = (GridView) findViewById(R.id.adView);
                        gridView.setAdapter(adapter);

                        /*
                        Click event
                         */
                        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                                String url = ((TextView) arg1.findViewById(R.id.appURL)).getText().toString();

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
                                startActivity(intent);
                            }

                        });
                    }
                }
            } catch (Exception e) {

            }
        }


        /*
        Starting showing progress bar animation
         */
        new ProgressTask().execute(new Integer[0]);


        /*
        Passing device info to the tracker
         */
        DeviceInfo deviceInfo = new DeviceInfo(this);
        // The device data object is turned into a string and sent together with the app name.
        AppTracker.getInstance().sendTrackingRequest(getString(R.string.appName), deviceInfo.getDeviceData().toString());
    }


    /**
     * Shows the interstitial if it is loaded, otherwise opens the start
     * screen and closes this one.
     *
     * @param v View clicked
     */
    public void onContinueButtonClick(View v) {


        // interstitialAd is not null here because onCreate creates it when absent; when it is
        // loaded, the listener from onCreate handles navigation after the ad closes.
        if (AppConfig.interstitialAd.isLoaded()) {
            AppConfig.interstitialAd.show();
        } else {
            // Replacing the listener drops the navigation on close; the next interstitial is still
            // loaded after a close or a failure.
            AppConfig.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AppConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);


                    Log.e("AD", "Add load failed " + errorCode);
                    AppConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });

            // Without a loaded ad the start screen opens at once, with the same slide transition
            // used after an ad closes.
            final Intent i = new Intent(SplashActivity.this, StartActivity.class);

            startActivity(i);

            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            finish();
        }
    }


    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Uses the raw AsyncTask type, so each typed helper casts; execute and publishProgress both
     * receive real Integer arrays, which is what keeps the casts in doInBackground and
     * onProgressUpdate from failing.
     */
    private class ProgressTask extends AsyncTask {

        /**
         * Counts 0 to 100 inclusive, sleeping 50 ms before each step, so 101 updates take about
         * 5050 ms; if sleep throws, count is not advanced and that step repeats. The returned 0 is
         * not used by showStartButton.
         */
        protected Integer simulateProgress(Integer... args) {
            int count = 0;
            while (count <= 100) {
                try {
                    Thread.sleep(50);
                    publishProgress(new Integer[]{count});
                    count++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            return 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread once counting ends; the progress bar is hidden and the start
            // button made visible.
            showStartButton((Integer) result);
        }

        protected void showStartButton(Integer result) {

            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            startImage.setVisibility(View.VISIBLE);
        }

        protected void setProgressValue(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the latest count, 0 to 100, passed straight to the bar.
            progressBar.setProgress((int) values[0]);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            setProgressValue((Integer[]) values);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return simulateProgress((Integer[]) params);
        }
    }


    /**
     * Issues a native ad request only when none exists in AppConfig; the listener later drives
     * nativeAdReady, which SavedActivity checks before rendering the same ad.
     */
    private void loadNativeAd(final boolean showNativeAd) {

        this.showNativeAd = showNativeAd;

        // Instantiate a NativeAd object.
        if (AppConfig.facebookNativeAd == null) {
            AppConfig.facebookNativeAd = new NativeAd(this, getString(R.string.facebook_ad_id));
            AppConfig.facebookNativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Ad error callback

                    AppConfig.nativeAdReady = false;
                    Log.e("FANLOG", error.getErrorMessage());


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    if (ad.isAdInvalidated()) {
                        // An invalidated ad is marked not ready and requested again at once; an
                        // exception while starting that request is only printed.
                        AppConfig.nativeAdReady = false;

                        try {
                            AppConfig.facebookNativeAd.loadAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Renders into this screen only while showNativeAd is true, reading the
                        // field at callback time rather than the method argument.
                        if (SplashActivity.this.showNativeAd) {
                            NativeAdViewAttributes attrs = new NativeAdViewAttributes();

                            attrs.setBackgroundColor(getResources().getColor(R.color.colorPinkMiddle));
                            View adView = NativeAdView.render(SplashActivity.this, AppConfig.facebookNativeAd, NativeAdView.Type.HEIGHT_300, attrs);
                            LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                            nativeAdContainer.addView(adView);
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                // Only this callback sets nativeAdReady to true, so SavedActivity renders the ad
                // only after all its media has been downloaded.
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets

                    AppConfig.nativeAdReady = true;
                }
            });

            AppConfig.facebookNativeAd.loadAd();
        }
    }
}
