package com.jalvivan.easy.trending.video.editor.app.Utils;

import android.net.Uri;

import b.a.a.a.e_2;

import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.d.a.a.a_2;
import com.d.a.a.c_2;

/**
 * Reports the app's start, with the device's data, to AppConfig.trackingUrl.
 */
public class AppTracker {

  private static final AppTracker instance = new AppTracker();

  public static AppTracker getInstance() {
    return instance;
  }

  public void sendTrackingRequest(String appName, String deviceData) {
    String url = AppConfig.trackingUrl + "?app=" + Uri.encode(appName) + "&device=" + Uri.encode(deviceData);
    // The reply is not needed.
    new a_2().a(url, new c_2() {
      @Override
      public void a(int statusCode, e_2[] headers, byte[] body) {
      }

      @Override
      public void a(int statusCode, e_2[] headers, byte[] body, Throwable error) {
      }
    });
  }
}
