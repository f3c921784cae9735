package com.eltarel.recorder.capture.editor.ui.prefs;

import c.a.a.a.c_2;

public final class SettingsActivityInjector {

  /**
   * Writes the package-private field that onActivityResult later reads.
   */
  public static void injectFileDescriptorPreference(SettingsActivity target, c_2 fileDescriptorPreference) {
    target.fileDescriptorPreference = fileDescriptorPreference;
  }
}
