/*
 * Provides a StringPreference for the file-descriptor key whose default is the string form of
 * StorageUtils.recordingsUri(). Each get() fetches SharedPreferences and Application from the
 * providers and builds a fresh wrapper, so the default URI is recomputed per call rather than
 * fixed once.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.StringPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FileDescriptorFactory implements Factory<StringPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public FileDescriptorFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StringPreference get() {
    // Since the helper returns a newly constructed wrapper, the null check never fails here.
    return Preconditions.checkNotNull(PreferenceProviders.getFileDescriptorPreference(preferencesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FileDescriptorFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new FileDescriptorFactory(preferencesProvider, applicationProvider);
  }
}
