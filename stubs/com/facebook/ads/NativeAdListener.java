// Stand-in for the Facebook Audience Network SDK, not rebuilt: it answers as a device with no ad
// to fill does: nothing loads, no listener is called.
package com.facebook.ads;

public interface NativeAdListener {
  void onError(Ad ad, AdError error);

  void onAdLoaded(Ad ad);

  void onAdClicked(Ad ad);

  void onLoggingImpression(Ad ad);

  void onMediaDownloaded(Ad ad);
}
