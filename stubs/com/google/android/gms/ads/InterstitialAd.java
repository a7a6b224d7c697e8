// Stand-in for the Google Mobile Ads SDK, not rebuilt: it answers as a device with no ad to fill
// does: nothing loads, no listener is called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
  }

  public void loadAd(AdRequest request) {
  }

  public boolean isLoaded() {
    return false;
  }

  public void show() {
  }
}
