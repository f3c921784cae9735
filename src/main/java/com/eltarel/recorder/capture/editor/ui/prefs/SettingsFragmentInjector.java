/*
 * Assigns the fragment's tracker and storage-URI preference fields. The fragment uses tracker on
 * clicks and the preference in refreshUnlockState, so both must be set first.
 */
package com.eltarel.recorder.capture.editor.ui.prefs;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import info.metadude.android.typedpreferences.StringPreference;

public final class SettingsFragmentInjector {

  public static void injectTracker(SettingsFragment target, Tracker tracker) {
    target.tracker = tracker;
  }

  public static void injectFileDescriptorPreference(SettingsFragment target, StringPreference fileDescriptorPreference) {
    target.fileDescriptorPreference = fileDescriptorPreference;
  }
}
