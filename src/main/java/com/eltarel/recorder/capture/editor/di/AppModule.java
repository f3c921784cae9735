/*
 * Static provider methods for app-wide objects: a ContentResolver taken from the given Context,
 * and an analytics Tracker built as a CompositeTracker from a Firebase tracker and a Crashlytics
 * tracker. The factories ContentModule and ServiceModule call these methods and reject null
 * results.
 */
package com.eltarel.recorder.capture.editor.di;

import android.content.ContentResolver;
import android.content.Context;

import com.eltarel.recorder.capture.editor.analytics.CompositeTracker;
import com.eltarel.recorder.capture.editor.analytics.CrashlyticsTracker;
import com.eltarel.recorder.capture.editor.analytics.FirebaseTracker;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.BundleMapper;
import com.eltarel.recorder.capture.editor.analytics.mapper.CrashlyticsMapper;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AppModule {

  static ContentResolver provideContentResolver(Context context) {
    return context.getContentResolver();
  }

  /** Provides the composite analytics tracker for this app. */
  static Tracker provideAnalytics(Context appContext,
      BundleMapper firebaseBundleMapper, CrashlyticsMapper crashlyticsMapper) {
    // The Firebase tracker is added before the Crashlytics one, each with the mapper passed in for
    // it; the FirebaseAnalytics and Answers instances come from their libraries' getInstance
    // calls, so both libraries must be set up before this runs.
    return new CompositeTracker.Builder()
        .addTracker(new FirebaseTracker(FirebaseAnalytics.getInstance(appContext),
            firebaseBundleMapper))
        .addTracker(new CrashlyticsTracker(com.crashlytics.android.answers.Answers.getInstance(), crashlyticsMapper))
        .build();
  }
}
