// Stand-in for the Google Mobile Ads SDK, not rebuilt: it answers as a device with no ad to fill
// does: nothing loads, no listener is called.
package com.google.android.gms.ads;

public class AdRequest {

  public static class Builder {
    public Builder addTestDevice(String deviceId) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
