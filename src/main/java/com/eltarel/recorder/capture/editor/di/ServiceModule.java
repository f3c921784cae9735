package com.eltarel.recorder.capture.editor.di;

import android.content.Context;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.BundleMapper;
import com.eltarel.recorder.capture.editor.analytics.mapper.CrashlyticsMapper;

/** Factory for the analytics tracker provided by {@link AppModule}. */
public final class ServiceModule implements a.b.c_2 {

  /**
   * Supplies the context passed to FirebaseAnalytics.getInstance.
   */
  private final javax.a.a_2<Context> contextProvider;
  /**
   * Supplies the BundleMapper for the Firebase tracker.
   */
  private final javax.a.a_2<BundleMapper> analyticsProvider;
  /**
   * Supplies the CrashlyticsMapper for the Crashlytics tracker.
   */
  private final javax.a.a_2<CrashlyticsMapper> crashReporterProvider;

  public ServiceModule(javax.a.a_2<Context> contextProvider,
      javax.a.a_2<BundleMapper> analyticsProvider,
      javax.a.a_2<CrashlyticsMapper> crashReporterProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.crashReporterProvider = crashReporterProvider;
  }

  @Override
  public Object c() {
    return provideAnalytics();
  }

  /** Provides the composite analytics tracker for this app. */
  public Tracker provideAnalytics() {
    // The provider values are passed in the same order as AppModule.provideAnalytics declares its
    // parameters.
    return a.b.f_2.a(AppModule.provideAnalytics(contextProvider.c(),
        analyticsProvider.c(), crashReporterProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static ServiceModule create(javax.a.a_2<Context> contextProvider,
      javax.a.a_2<BundleMapper> analyticsProvider,
      javax.a.a_2<CrashlyticsMapper> crashReporterProvider) {
    return new ServiceModule(contextProvider, analyticsProvider, crashReporterProvider);
  }
}
