/*
 * Sends a fire-and-forget GET to AppConfig.trackingUrl with the app name and device data as query
 * parameters, through one shared instance; the call returns at once and the reply, success or
 * failure, is discarded.
 */
package com.jalvivan.easy.trending.video.editor.app.Utils;

import android.net.Uri;

import cz.msebera.android.httpclient.Header;

import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Reports the app's start, with the device's data, to AppConfig.trackingUrl.
 */
public class AppTracker {

  private static final AppTracker instance = new AppTracker();

  public static AppTracker getInstance() {
    return instance;
  }

  public void sendTrackingRequest(String appName, String deviceData) {
    // Uri.encode escapes both values, so "Video Editor" goes out as Video%20Editor.
    String url = AppConfig.trackingUrl + "?app=" + Uri.encode(appName) + "&device=" + Uri.encode(deviceData);
    // The reply is not needed.
    new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] body) {
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
      }
    });
  }
}
