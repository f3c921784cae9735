/*
 * Static setters that place the bus and three preferences directly into RecFragment's
 * package-visible fields, one field per setter with the same name. Nothing is checked for null,
 * and a later call overwrites an earlier value.
 */
package com.eltarel.recorder.capture.editor.ui;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.StringPreference;

public final class RecFragmentInjector {
  public static void setBus(RecFragment target, com.squareup.otto.Bus bus) {
    target.bus = bus;
  }

  public static void setAutoRotatePreference(RecFragment target,
      BooleanPreference autoRotatePreference) {
    target.autoRotatePreference = autoRotatePreference;
  }

  public static void setStorageLocationPreference(RecFragment target,
      StringPreference storageLocationPreference) {
    target.storageLocationPreference = storageLocationPreference;
  }

  public static void setFileDescriptorPreference(RecFragment target,
      StringPreference fileDescriptorPreference) {
    target.fileDescriptorPreference = fileDescriptorPreference;
  }
}
