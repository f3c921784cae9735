/*
 * Supplies the app's default SharedPreferences as a Dagger factory. Each get() resolves the
 * Application and passes it to PreferenceProviders.getDefaultPreferences, with no caching here.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Application> applicationProvider;

  public ApplicationPreferencesFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // A null result would throw NullPointerException with the message shown. The application
    // provider is consulted again on every call.
    return Preconditions.checkNotNull(PreferenceProviders.getDefaultPreferences(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationPreferencesFactory create(Provider<Application> applicationProvider) {
    return new ApplicationPreferencesFactory(applicationProvider);
  }
}
