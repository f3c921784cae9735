/*
 * Sets InterstitialAdActivity's package-private adManager and analytics fields, one per method;
 * both must be set before its onCreate uses them, or it throws NullPointerException.
 */
package com.eltarel.recorder.capture.editor.ads;

import com.eltarel.recorder.capture.editor.analytics.Tracker;

public final class InterstitialAdActivityInjector {

  public static void injectAdManager(
      InterstitialAdActivity interstitialAdActivity,
      InterstitialAdManager defaultAdManager
  ) {
    interstitialAdActivity.adManager = defaultAdManager;
  }

  public static void injectAnalytics(
      InterstitialAdActivity interstitialAdActivity,
      Tracker defaultAnalytics
  ) {
    interstitialAdActivity.analytics = defaultAnalytics;
  }
}
