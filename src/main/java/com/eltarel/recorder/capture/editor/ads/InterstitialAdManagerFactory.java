/*
 * Builds InterstitialAdManager instances for Dagger from three providers. Each get() or
 * newInstance() call constructs a new manager with fresh provider values. Two callers therefore
 * see the same ad field only if they are handed the same instance.
 */
package com.eltarel.recorder.capture.editor.ads;

import android.app.Application;

import com.eltarel.recorder.capture.editor.analytics.Tracker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InterstitialAdManagerFactory implements Factory<InterstitialAdManager> {

  private final Provider<Application> applicationProvider;
  private final Provider<AdBlockDetector> adBlockDetectorProvider;
  private final Provider<Tracker> analyticsProvider;

  public InterstitialAdManagerFactory(Provider<Application> applicationProvider, Provider<AdBlockDetector> adBlockDetectorProvider, Provider<Tracker> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.adBlockDetectorProvider = adBlockDetectorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public InterstitialAdManager get() {
    return newInstance();
  }

  public InterstitialAdManager newInstance() {
    // Providers are read in the constructor's parameter order: Application, AdBlockDetector, then
    // Tracker.
    return new InterstitialAdManager(applicationProvider.get(), adBlockDetectorProvider.get(), analyticsProvider.get());
  }

  public static InterstitialAdManagerFactory create(Provider<Application> applicationProvider, Provider<AdBlockDetector> adBlockDetectorProvider, Provider<Tracker> analyticsProvider) {
    return new InterstitialAdManagerFactory(applicationProvider, adBlockDetectorProvider, analyticsProvider);
  }
}
