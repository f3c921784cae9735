package com.eltarel.recorder.capture.editor.data.preferences;

import info.metadude.android.typedpreferences.StringPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Has the same body as ReadStringFactory. It returns the string from get() instead of the wrapper,
 * read again on every get().
 */
public final class ReadTextFactory implements Factory<String> {
  private final Provider<StringPreference> preferenceProvider;

  public ReadTextFactory(Provider<StringPreference> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public String get() {
    // This check can fail: a null from get() surfaces as a NullPointerException with this message.
    return Preconditions.checkNotNull(PreferenceProviders.readText(preferenceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ReadTextFactory create(Provider<StringPreference> preferenceProvider) {
    return new ReadTextFactory(preferenceProvider);
  }
}
