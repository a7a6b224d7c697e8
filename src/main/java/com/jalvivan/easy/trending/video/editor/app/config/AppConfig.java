package com.jalvivan.easy.trending.video.editor.app.config;

import com.jalvivan.easy.trending.video.editor.app.model.AdItem;
import com.google.android.gms.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

/**
 * Settings, and the state the screens share. The URLs are settings: a test or a run may point
 * them elsewhere.
 */
public class AppConfig {

  /** The app's folder on external storage. */
  public static String folderName = "VideoEditor";
  /** Where the symbol categories are kept on external storage. */
  public static String symbolFolder = "VideoEditorSymbols";
  /** SymbolActivity fetches a category from downloadUrl + category + ".zip". */
  public static String downloadUrl = "http://videoapp.example/symbols/";
  /** The promoted apps' JSON. */
  public static String adSource = "http://videoapp.example/apps.json";
  /** Where AppTracker reports the app's start. */
  public static String trackingUrl = "http://videoapp.example/track";
  /** The extra under which SymbolActivity returns the chosen image's path. */
  public static String resultKey = "SYMBOL";

  public static int compressWidth = 640;
  public static int compressHeight = 360;
  /** The size of the frames ThumbnailActivity saves. */
  public static int outputWidth = 640;
  public static int outputHeight = 360;

  public static int adCounter = 0;
  public static boolean interstitialShown = false;
  public static boolean nativeAdReady = false;
  public static InterstitialAd interstitialAd;
  public static com.facebook.ads.InterstitialAd facebookInterstitialAd;
  public static NativeAd facebookNativeAd;

  public static ArrayList<AdItem> splashApps = new ArrayList<AdItem>();
  public static ArrayList<AdItem> moreApps = new ArrayList<AdItem>();
  public static ArrayList<String> staticList = new ArrayList<String>();
}
