/*
 * Provides the storage-location StringPreference, whose default is the first directory
 * StorageUtils.getStorageDirs() reports. Each get() resolves both providers and builds a new
 * wrapper, so that directory list is queried again on every call.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.StringPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageLocationFactory implements Factory<StringPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public StorageLocationFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StringPreference get() {
    // If getStorageDirs() returns an empty array, the helper throws ArrayIndexOutOfBoundsException
    // before this check is reached. Otherwise checkNotNull never fails.
    return Preconditions.checkNotNull(PreferenceProviders.getStorageLocationPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageLocationFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new StorageLocationFactory(preferencesProvider, applicationProvider);
  }
}
