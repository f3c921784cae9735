/*
 * Produces the BooleanPreference for the shake key over the SharedPreferences from its first
 * provider, falling back to a bool resource when the key is unset. get() resolves both providers
 * and hands them to PreferenceProviders.getShakePreference, so each call gives a separate wrapper.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.BooleanPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ShakeFactory implements Factory<BooleanPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public ShakeFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BooleanPreference get() {
    // No null can reach checkNotNull here, since the helper returns a new object.
    return Preconditions.checkNotNull(PreferenceProviders.getShakePreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ShakeFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new ShakeFactory(preferencesProvider, applicationProvider);
  }
}
