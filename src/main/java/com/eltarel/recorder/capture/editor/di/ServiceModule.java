/*
 * Factory that supplies the analytics Tracker. Each get() reads the Context, BundleMapper and
 * CrashlyticsMapper from their providers and passes them to AppModule.provideAnalytics, so every
 * call builds a new composite tracker. The constructor and create() only store the three
 * providers; nothing is fetched until get().
 */
package com.eltarel.recorder.capture.editor.di;

import android.content.Context;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.BundleMapper;
import com.eltarel.recorder.capture.editor.analytics.mapper.CrashlyticsMapper;

/** Factory for the analytics tracker provided by {@link AppModule}. */
public final class ServiceModule implements dagger.internal.Factory<Tracker> {

  private final javax.inject.Provider<Context> contextProvider;
  /**
   * Supplies the BundleMapper handed to the Firebase tracker, while crashReporterProvider supplies
   * the CrashlyticsMapper for the Crashlytics tracker.
   */
  private final javax.inject.Provider<BundleMapper> analyticsProvider;
  private final javax.inject.Provider<CrashlyticsMapper> crashReporterProvider;

  public ServiceModule(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<BundleMapper> analyticsProvider,
      javax.inject.Provider<CrashlyticsMapper> crashReporterProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.crashReporterProvider = crashReporterProvider;
  }

  @Override
  public Tracker get() {
    return provideAnalytics();
  }

  /** Provides the composite analytics tracker for this app. */
  public Tracker provideAnalytics() {
    // The providers are read in argument order, Context first; a null tracker throws
    // NullPointerException with the message below.
    return dagger.internal.Preconditions.checkNotNull(AppModule.provideAnalytics(contextProvider.get(),
        analyticsProvider.get(), crashReporterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceModule create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<BundleMapper> analyticsProvider,
      javax.inject.Provider<CrashlyticsMapper> crashReporterProvider) {
    return new ServiceModule(contextProvider, analyticsProvider, crashReporterProvider);
  }
}
