/*
 * Assigns the analytics field of a RecApp; the field is package-private, so this helper sits in
 * the same package.
 */
package com.eltarel.recorder.capture.editor;

import com.eltarel.recorder.capture.editor.analytics.Tracker;

public final class RecAppInjector {

  public static void injectAnalytics(final RecApp theReceiver, final Tracker analytics) {
    theReceiver.analytics = analytics;
  }
}
