// Stand-in for the Mobile Ads AdListener (an AAR this build cannot use): ad callbacks that do nothing by default.
package com.google.android.gms.ads;

public class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLeftApplication() {
  }

  public void onAdOpened() {
  }

  public void onAdLoaded() {
  }
}
