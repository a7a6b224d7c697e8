// Stand-in for the Facebook Audience Network SDK, not rebuilt: it answers as a device with no ad
// to fill does: nothing loads, no listener is called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
  public enum Type {
    HEIGHT_300
  }

  /** An empty view: no ad is ever loaded to render. */
  public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
    return new View(context);
  }
}
