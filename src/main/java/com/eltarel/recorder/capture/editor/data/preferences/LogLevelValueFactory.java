package com.eltarel.recorder.capture.editor.data.preferences;

import c.a.a.a.c_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes the string read from a c_2 rather than the wrapper itself. The value is read again on
 * every get().
 */
public final class LogLevelValueFactory implements Factory<String> {
  private final Provider<c_2> preferenceProvider;

  public LogLevelValueFactory(Provider<c_2> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public String get() {
    // Unlike the wrapper factories, this check can fail. A null from a() becomes a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(PreferenceProviders.readLogLevel(preferenceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogLevelValueFactory create(Provider<c_2> preferenceProvider) {
    return new LogLevelValueFactory(preferenceProvider);
  }
}
