package com.eltarel.recorder.capture.editor.ui;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.StringPreference;

/**
 * Static setters write package-visible fields of RecFragment directly. The field names must stay
 * in step with these assignments.
 */
public final class RecFragmentInjector {
  public static void setBus(RecFragment target, com.squareup.otto.Bus bus) {
    target.bus = bus;
  }

  public static void setBooleanPreference(RecFragment target,
      BooleanPreference booleanPreference) {
    target.inputValidator = booleanPreference;
  }

  public static void setStringPreference(RecFragment target,
      StringPreference stringPreference) {
    target.codecs = stringPreference;
  }

  public static void setSecondStringPreference(RecFragment target,
      StringPreference secondStringPreference) {
    target.storage = secondStringPreference;
  }
}
