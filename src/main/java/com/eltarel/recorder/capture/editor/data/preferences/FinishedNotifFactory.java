/*
 * Exposes the finished-notif flag as a BooleanPreference over the injected SharedPreferences,
 * keyed and defaulted from the Application's string and bool resources. get() resolves both
 * providers and defers to PreferenceProviders.getFinishedNotifPreference, returning a distinct
 * wrapper each time.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.BooleanPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FinishedNotifFactory implements Factory<BooleanPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public FinishedNotifFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BooleanPreference get() {
    // The helper's result comes from new, so checkNotNull never throws here and only returns it.
    return Preconditions.checkNotNull(PreferenceProviders.getFinishedNotifPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FinishedNotifFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new FinishedNotifFactory(preferencesProvider, applicationProvider);
  }
}
