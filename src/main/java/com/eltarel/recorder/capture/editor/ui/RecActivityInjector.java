package com.eltarel.recorder.capture.editor.ui;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.StringPreference;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.util.ShortcutLauncher;
import com.eltarel.recorder.capture.editor.util.ui.MessageDialogHandler;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;

/**
 * Each setter writes one field of target directly. Setter and field names differ, so a binding
 * takes effect on the field assigned here, not the one the setter name suggests. Values are not
 * checked for null.
 */
public final class RecActivityInjector {
  public static void setBus(RecActivity target, com.squareup.otto.Bus bus) {
    target.eventBus = bus;
  }

  public static void setPermissionRequester(RecActivity target, AbstractRecorder permissionRequester) {
    target.rootHelper = permissionRequester;
  }

  public static void setShortcutLauncher(RecActivity target,
      ShortcutLauncher shortcutLauncher) {
    target.permissionHelper = shortcutLauncher;
  }

  public static void setMessageDialogHandler(RecActivity target,
      MessageDialogHandler messageDialogHandler) {
    target.handler = messageDialogHandler;
  }

  public static void setPreferenceStore(RecActivity target, Tracker preferenceStore) {
    target.analytics = preferenceStore;
  }

  public static void setOutputUriPreference(RecActivity target,
      StringPreference outputUriPreference) {
    target.startupPref = outputUriPreference;
  }

  public static void setBackgroundPreference(RecActivity target,
      BooleanPreference backgroundPreference) {
    target.backgroundPref = backgroundPreference;
  }

  public static void setRecordingSettings(RecActivity target,
      StringPreference recordingSettings) {
    target.audioPref = recordingSettings;
  }

  public static void setQualityPreference(RecActivity target,
      StringPreference qualityPreference) {
    target.outputPathPref = qualityPreference;
  }

  public static void setAudioPreference(RecActivity target,
      BooleanPreference audioPreference) {
    target.writeSettingsPref = audioPreference;
  }
}
