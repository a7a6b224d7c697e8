// Stand-in for the Facebook Audience Network SDK, not rebuilt: it answers as a device with no ad
// to fill does: nothing loads, no listener is called.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

  public NativeAd(Context context, String placementId) {
  }

  public void setAdListener(NativeAdListener listener) {
  }

  public void loadAd() {
  }

  @Override
  public boolean isAdInvalidated() {
    return false;
  }
}
