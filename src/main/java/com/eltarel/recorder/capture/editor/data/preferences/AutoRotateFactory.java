/*
 * Builds the BooleanPreference for the auto-rotate key by pulling a SharedPreferences and an
 * Application from its two providers and passing them to
 * PreferenceProviders.getAutoRotatePreference. Nothing is cached, so each get() yields a new
 * wrapper over whatever SharedPreferences the provider returns.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.BooleanPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AutoRotateFactory implements Factory<BooleanPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public AutoRotateFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BooleanPreference get() {
    // The helper constructs a new object, so this null check cannot trip. Both providers are
    // queried on every call.
    return Preconditions.checkNotNull(PreferenceProviders.getAutoRotatePreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AutoRotateFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new AutoRotateFactory(preferencesProvider, applicationProvider);
  }
}
