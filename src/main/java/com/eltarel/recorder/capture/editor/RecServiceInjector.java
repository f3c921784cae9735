/*
 * Static setters that store each dependency in a package-private field of RecService, one value
 * per method, with no checks. The comments below note where the service reads each value.
 */
package com.eltarel.recorder.capture.editor;

import android.content.ContentResolver;

import com.eltarel.recorder.capture.editor.ads.InterstitialAdManager;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;
import com.squareup.otto.Bus;

import info.metadude.android.typedpreferences.BooleanPreference;

public final class RecServiceInjector {

  public static void injectEventBus(final RecService theReceiver, final Bus eventBus) {
    theReceiver.eventBus = eventBus;
  }

  public static void injectRecorder(final RecService theReceiver, final AbstractRecorder recorder) {
    // The service calls start and stop on this recorder.
    theReceiver.recorder = recorder;
  }

  public static void injectContentResolver(final RecService theReceiver,
      final ContentResolver cr) {
    // Used only to write the show_touches system setting.
    theReceiver.cr = cr;
  }

  /**
   * get() is called only on ad events: start, save and stop.
   */
  public static void injectAds(final RecService theReceiver, final dagger.Lazy<InterstitialAdManager> ads) {
    theReceiver.ads = ads;
  }

  public static void injectAnalytics(final RecService theReceiver, final Tracker analytics) {
    theReceiver.analytics = analytics;
  }

  public static void injectCountdownProvider(final RecService theReceiver,
      final javax.inject.Provider<Integer> countdown) {
    // get() is called on every onStartCommand, not only once.
    theReceiver.countdown = countdown;
  }

  public static void injectScreenOffFlag(final RecService theReceiver,
      final BooleanPreference stopOnSleep) {
    // Read once in onCreate to decide whether the screen-off action is registered.
    theReceiver.stopOnSleep = stopOnSleep;
  }

  public static void injectShakeFlag(final RecService theReceiver, final BooleanPreference stopOnShake) {
    // Read once in onCreate to decide whether the shake detector starts.
    theReceiver.stopOnShake = stopOnShake;
  }

  public static void injectShowTouchesFlag(final RecService theReceiver,
      final BooleanPreference showTouches) {
    // Read in both onCreate and onDestroy, so both see the same value unless it changes in
    // between.
    theReceiver.showTouches = showTouches;
  }

  public static void injectNotificationFlag(final RecService theReceiver,
      final BooleanPreference showNotification) {
    // Read in beginRecording; when false, no ongoing notification is shown and startForeground is
    // not called.
    theReceiver.showNotification = showNotification;
  }

  public static void injectFinishedNotificationFlag(final RecService theReceiver,
      final BooleanPreference showFinishedNotification) {
    // Read only inside the media-scanner callback.
    theReceiver.showFinishedNotification = showFinishedNotification;
  }

  public static void injectTickerFlag(final RecService theReceiver,
      final BooleanPreference showTicker) {
    // Read when the ongoing notification is built; when false, the notification gets minimum
    // priority.
    theReceiver.showTicker = showTicker;
  }
}
