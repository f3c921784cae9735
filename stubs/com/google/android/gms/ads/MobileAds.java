// Stand-in for Google Mobile Ads (an AAR this build cannot use): initialising only logs under "MobileAds".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
  private MobileAds() {
  }

  public static void initialize(Context context, String appId) {
    // Only logs the id, and no SDK is started.
    Log.i("MobileAds", "initialize appId=" + appId);
  }
}
