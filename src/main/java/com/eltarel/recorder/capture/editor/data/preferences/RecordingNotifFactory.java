/*
 * Yields the recording-notif flag as a BooleanPreference whose key is a string resource and whose
 * unset value falls back to a bool resource. Every get() asks both providers again and lets
 * PreferenceProviders.getRecordingNotifPreference build a new wrapper.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.BooleanPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RecordingNotifFactory implements Factory<BooleanPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public RecordingNotifFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BooleanPreference get() {
    // SharedPreferences is fetched before Application because Java evaluates arguments left to
    // right. The null check never fails since the helper uses new.
    return Preconditions.checkNotNull(PreferenceProviders.getRecordingNotifPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RecordingNotifFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new RecordingNotifFactory(preferencesProvider, applicationProvider);
  }
}
