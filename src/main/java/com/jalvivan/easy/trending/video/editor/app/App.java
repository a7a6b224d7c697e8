package com.jalvivan.easy.trending.video.editor.app;

import android.app.Application;
import android.content.Context;

/**
 * The application; appContext is its context, for code that has no screen at hand.
 */
public class App extends Application {

  public static Context appContext;

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = getApplicationContext();
  }
}
