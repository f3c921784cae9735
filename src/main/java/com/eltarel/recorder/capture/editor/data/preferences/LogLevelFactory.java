package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import c.a.a.a.c_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the log-level wrapper, whose default comes from a string resource. Each get() creates a
 * separate instance; callers that need one shared object must arrange that themselves.
 */
public final class LogLevelFactory implements Factory<c_2> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public LogLevelFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public c_2 get() {
    // getLogLevelPreference always constructs a new object, so this null check never fires.
    return Preconditions.checkNotNull(PreferenceProviders.getLogLevelPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogLevelFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new LogLevelFactory(preferencesProvider, applicationProvider);
  }
}
