/*
 * Supplies the log-level setting as a StringPreference whose key and default text both come from
 * string resources. Each get() pulls the SharedPreferences and Application from its providers and
 * builds a new wrapper through PreferenceProviders.getLogLevelPreference.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.StringPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LogLevelFactory implements Factory<StringPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public LogLevelFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StringPreference get() {
    // The stored value stays raw text and nothing here interprets it. The null check cannot fire
    // because the helper returns a new wrapper.
    return Preconditions.checkNotNull(PreferenceProviders.getLogLevelPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogLevelFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new LogLevelFactory(preferencesProvider, applicationProvider);
  }
}
