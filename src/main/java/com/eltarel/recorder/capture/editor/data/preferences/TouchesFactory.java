/*
 * Supplies the touches flag as a BooleanPreference whose key and default come from the
 * Application's string and bool resources respectively. Each get() resolves the SharedPreferences
 * and Application providers and delegates to PreferenceProviders.getTouchesPreference, which
 * builds a fresh wrapper.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.BooleanPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TouchesFactory implements Factory<BooleanPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public TouchesFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BooleanPreference get() {
    // Resource lookups happen on every call. checkNotNull only passes the newly constructed
    // wrapper through and never throws.
    return Preconditions.checkNotNull(PreferenceProviders.getTouchesPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TouchesFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new TouchesFactory(preferencesProvider, applicationProvider);
  }
}
