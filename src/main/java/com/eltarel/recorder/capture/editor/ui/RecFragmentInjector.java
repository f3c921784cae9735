package com.eltarel.recorder.capture.editor.ui;

import c.a.a.a.c_2;

/**
 * Static setters write package-visible fields of RecFragment directly. The field names must stay
 * in step with these assignments.
 */
public final class RecFragmentInjector {
  public static void setBus(RecFragment target, com.squareup.otto.Bus bus) {
    target.bus = bus;
  }

  public static void setBooleanPreference(RecFragment target,
      c.a.a.a.a_2 booleanPreference) {
    target.inputValidator = booleanPreference;
  }

  public static void setStringPreference(RecFragment target,
      c_2 stringPreference) {
    target.codecs = stringPreference;
  }

  public static void setSecondStringPreference(RecFragment target,
      c_2 secondStringPreference) {
    target.storage = secondStringPreference;
  }
}
