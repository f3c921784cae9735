/*
 * Sets AdBlockWarningActivity's package-private analytics field, which must happen before its
 * onCreate tracks the warning.
 */
package com.eltarel.recorder.capture.editor.ads;

import com.eltarel.recorder.capture.editor.analytics.Tracker;

public final class AdBlockWarningActivityInjector {

  public static void injectAnalytics(
      AdBlockWarningActivity adBlockWarningActivity,
      Tracker defaultAnalytics) {
    adBlockWarningActivity.analytics = defaultAnalytics;
  }
}
