// Stand-in for the Google Mobile Ads SDK, not rebuilt: it answers as a device with no ad to fill
// does: nothing loads, no listener is called.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLoaded() {
  }
}
