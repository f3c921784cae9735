package com.eltarel.recorder.capture.editor.ads;

import android.app.Application;

import com.eltarel.recorder.capture.editor.analytics.Tracker;

import a.b.c_2;
import javax.a.a_2;

/**
 * Builds a new InterstitialAdManager on every call, so each manager holds its own ad state.
 */
public final class InterstitialAdManagerFactory implements c_2 {

  private final a_2<Application> applicationProvider;
  private final a_2<AdBlockDetector> adBlockDetectorProvider;
  private final a_2<Tracker> analyticsProvider;

  public InterstitialAdManagerFactory(a_2<Application> applicationProvider, a_2<AdBlockDetector> adBlockDetectorProvider, a_2<Tracker> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.adBlockDetectorProvider = adBlockDetectorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Object c() {
    return newInstance();
  }

  public InterstitialAdManager newInstance() {
    // The providers are read at each call, so every manager gets whatever they return at that
    // moment.
    return new InterstitialAdManager(applicationProvider.c(), adBlockDetectorProvider.c(), analyticsProvider.c());
  }

  /**
   * Same as calling the constructor.
   */
  public static InterstitialAdManagerFactory create(a_2<Application> applicationProvider, a_2<AdBlockDetector> adBlockDetectorProvider, a_2<Tracker> analyticsProvider) {
    return new InterstitialAdManagerFactory(applicationProvider, adBlockDetectorProvider, analyticsProvider);
  }
}
