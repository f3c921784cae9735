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

  public static void setAutoRotatePreference(RecFragment target,
      c.a.a.a.a_2 autoRotatePreference) {
    target.autoRotatePreference = autoRotatePreference;
  }

  public static void setStorageLocationPreference(RecFragment target,
      c_2 storageLocationPreference) {
    target.storageLocationPreference = storageLocationPreference;
  }

  public static void setFileDescriptorPreference(RecFragment target,
      c_2 fileDescriptorPreference) {
    target.fileDescriptorPreference = fileDescriptorPreference;
  }
}
