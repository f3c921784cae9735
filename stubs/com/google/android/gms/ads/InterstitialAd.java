// Stand-in for the Mobile Ads InterstitialAd (an AAR this build cannot use): loads at once, and shows by opening and closing with nothing drawn; logs under "MobileAds".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
  private static final String TAG = "MobileAds";

  private String adUnitId;
  private AdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /** The ad loads at once. */
  public void loadAd(AdRequest request) {
    Log.i(TAG, "loadAd adUnitId=" + adUnitId + " " + request);
    // The ad counts as loaded at once, and onAdLoaded runs inside this call, whereas the real SDK
    // loads over the network and reports later.
    loaded = true;
    if (listener != null) {
      listener.onAdLoaded();
    }
  }

  public boolean isLoaded() {
    return loaded;
  }

  /** Opens and closes the ad at once; does nothing when no ad is loaded. */
  public void show() {
    if (!loaded) {
      Log.w(TAG, "show: no ad loaded, adUnitId=" + adUnitId);
      return;
    }
    Log.i(TAG, "show adUnitId=" + adUnitId);
    if (listener != null) {
      listener.onAdOpened();
    }
    if (listener != null) {
      listener.onAdClosed();
    }
  }
}
