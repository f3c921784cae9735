/*
 * Turns the countdown StringPreference into a boxed int by parsing its stored text through
 * PreferenceProviders.parseCountdown on every get().
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import info.metadude.android.typedpreferences.StringPreference;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CountdownFactory implements Factory<Integer> {
  private final Provider<StringPreference> preferenceProvider;

  public CountdownFactory(Provider<StringPreference> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public Integer get() {
    // A stored "5" yields 5. Text that is not a base-10 integer throws NumberFormatException.
    return Integer.valueOf(PreferenceProviders.parseCountdown(preferenceProvider.get()));
  }

  public static CountdownFactory create(Provider<StringPreference> preferenceProvider) {
    return new CountdownFactory(preferenceProvider);
  }
}
