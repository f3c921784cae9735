/*
 * Resolves a SharedPreferences and an Application on each get() and hands them, in that order, to
 * PreferenceProviders.getRootPreference. The static create method is an alternative to the
 * constructor and takes the same two providers.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.StringPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the StringPreference for the root key, with a default taken from a string resource. Every get()
 * builds a separate instance.
 */
public final class RootFactory implements Factory<StringPreference> {
  /**
   * Its result becomes the backing store of the returned wrapper.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Used only to look up the key and default strings from resources.
   */
  private final Provider<Application> applicationProvider;

  public RootFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StringPreference get() {
    // checkNotNull never throws here, since the helper returns a newly built object.
    return Preconditions.checkNotNull(PreferenceProviders.getRootPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RootFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new RootFactory(preferencesProvider, applicationProvider);
  }
}
