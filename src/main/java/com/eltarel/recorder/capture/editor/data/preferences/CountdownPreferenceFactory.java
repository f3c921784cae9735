/*
 * Provides the countdown setting as a StringPreference over the SharedPreferences from its first
 * provider, with both the key and the default text taken from the Application's string resources.
 * Each get() resolves both providers and calls PreferenceProviders.getCountdownPreference,
 * returning a new wrapper every time.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.StringPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CountdownPreferenceFactory implements Factory<StringPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public CountdownPreferenceFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StringPreference get() {
    // The null check never throws because the helper uses new. The value stays text until
    // something like parseCountdown converts it.
    return Preconditions.checkNotNull(PreferenceProviders.getCountdownPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CountdownPreferenceFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new CountdownPreferenceFactory(preferencesProvider, applicationProvider);
  }
}
