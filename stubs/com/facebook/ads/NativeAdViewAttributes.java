// Stand-in for the Facebook Audience Network SDK, not rebuilt: it answers as a device with no ad
// to fill does: nothing loads, no listener is called.
package com.facebook.ads;

public class NativeAdViewAttributes {
  public NativeAdViewAttributes setBackgroundColor(int color) {
    return this;
  }
}
