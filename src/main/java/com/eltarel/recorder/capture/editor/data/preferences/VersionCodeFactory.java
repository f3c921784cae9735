/*
 * Provides an IntPreference for the version-code key, with its default read from an integer
 * resource via getResources().getInteger. Each get() resolves SharedPreferences and Application
 * and delegates to PreferenceProviders.getVersionCodePreference for a new wrapper.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.IntPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VersionCodeFactory implements Factory<IntPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public VersionCodeFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public IntPreference get() {
    // Because the wrapper comes from new, checkNotNull only passes it through.
    return Preconditions.checkNotNull(PreferenceProviders.getVersionCodePreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static VersionCodeFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new VersionCodeFactory(preferencesProvider, applicationProvider);
  }
}
