/*
 * Supplies the minimise flag as a BooleanPreference, keyed by a string resource and defaulting to
 * a bool resource when the key is unset. get() resolves SharedPreferences, then Application, and
 * calls PreferenceProviders.getMinimisePreference, producing a separate wrapper per call.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.BooleanPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MinimiseFactory implements Factory<BooleanPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public MinimiseFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BooleanPreference get() {
    // The helper constructs the wrapper with new, so checkNotNull only passes it through and never
    // throws.
    return Preconditions.checkNotNull(PreferenceProviders.getMinimisePreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MinimiseFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new MinimiseFactory(preferencesProvider, applicationProvider);
  }
}
