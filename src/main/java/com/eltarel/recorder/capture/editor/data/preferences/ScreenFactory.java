/*
 * Produces the screen flag as a BooleanPreference, taking its key from a string resource and its
 * fallback from a bool resource. Each get() fetches SharedPreferences and Application from the
 * providers and delegates to PreferenceProviders.getScreenPreference, returning a new wrapper per
 * call.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.BooleanPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScreenFactory implements Factory<BooleanPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public ScreenFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BooleanPreference get() {
    // The helper constructs the result with new, so this null check only passes it through.
    return Preconditions.checkNotNull(PreferenceProviders.getScreenPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ScreenFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new ScreenFactory(preferencesProvider, applicationProvider);
  }
}
