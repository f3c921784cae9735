/*
 * Wraps the notif-status flag in a BooleanPreference backed by the SharedPreferences from its
 * first provider, with key and fallback value read from the Application's resources. On each get()
 * it resolves both providers in turn and calls PreferenceProviders.getNotifStatusPreference, so no
 * two get() calls return the same instance.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.BooleanPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NotifStatusFactory implements Factory<BooleanPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public NotifStatusFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BooleanPreference get() {
    // checkNotNull cannot throw here, because the helper returns a freshly constructed object.
    return Preconditions.checkNotNull(PreferenceProviders.getNotifStatusPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NotifStatusFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new NotifStatusFactory(preferencesProvider, applicationProvider);
  }
}
