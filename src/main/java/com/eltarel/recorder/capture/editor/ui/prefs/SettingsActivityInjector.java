/*
 * Assigns the activity's string preference field, which receives the picked storage tree URI.
 */
package com.eltarel.recorder.capture.editor.ui.prefs;

import info.metadude.android.typedpreferences.StringPreference;

public final class SettingsActivityInjector {

  public static void injectFileDescriptorPreference(SettingsActivity target, StringPreference fileDescriptorPreference) {
    target.fileDescriptorPreference = fileDescriptorPreference;
  }
}
