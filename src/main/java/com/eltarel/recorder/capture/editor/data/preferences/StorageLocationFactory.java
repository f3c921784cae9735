package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import c.a.a.a.c_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the storage-location wrapper. Its default is computed from getStorageDirs() at the
 * moment of each get(), not read from resources.
 */
public final class StorageLocationFactory implements Factory<c_2> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public StorageLocationFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public c_2 get() {
    // The null check itself cannot fail, but building the default can throw if getStorageDirs()
    // returns an empty array.
    return Preconditions.checkNotNull(PreferenceProviders.getStorageLocationPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageLocationFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new StorageLocationFactory(preferencesProvider, applicationProvider);
  }
}
