package com.eltarel.recorder.capture.editor.ui;

import c.a.a.a.c_2;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.util.PermissionHelper;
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

  public static void setPermissionHelper(RecActivity target,
      PermissionHelper permissionHelper) {
    target.permissionHelper = permissionHelper;
  }

  public static void setMessageDialogHandler(RecActivity target,
      MessageDialogHandler messageDialogHandler) {
    target.handler = messageDialogHandler;
  }

  public static void setPreferenceStore(RecActivity target, Tracker preferenceStore) {
    target.analytics = preferenceStore;
  }

  public static void setOutputUriPreference(RecActivity target,
      c_2 outputUriPreference) {
    target.startupPref = outputUriPreference;
  }

  public static void setBackgroundPreference(RecActivity target,
      c.a.a.a.a_2 backgroundPreference) {
    target.backgroundPref = backgroundPreference;
  }

  public static void setRecordingSettings(RecActivity target,
      c_2 recordingSettings) {
    target.audioPref = recordingSettings;
  }

  public static void setQualityPreference(RecActivity target,
      c_2 qualityPreference) {
    target.outputPathPref = qualityPreference;
  }

  public static void setAudioPreference(RecActivity target,
      c.a.a.a.a_2 audioPreference) {
    target.writeSettingsPref = audioPreference;
  }
}
