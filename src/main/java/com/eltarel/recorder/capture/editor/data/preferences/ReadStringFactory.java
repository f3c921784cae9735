package com.eltarel.recorder.capture.editor.data.preferences;

import info.metadude.android.typedpreferences.StringPreference;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes the string read from a StringPreference rather than the wrapper itself. The value is read again on
 * every get().
 */
public final class ReadStringFactory implements Factory<String> {
  private final Provider<StringPreference> preferenceProvider;

  public ReadStringFactory(Provider<StringPreference> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public String get() {
    // Unlike the wrapper factories, this check can fail. A null from get() becomes a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(PreferenceProviders.readString(preferenceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ReadStringFactory create(Provider<StringPreference> preferenceProvider) {
    return new ReadStringFactory(preferenceProvider);
  }
}
