package com.eltarel.recorder.capture.editor.ui;

import c.a.a.a.c_2;

import com.eltarel.recorder.capture.editor.util.PermissionHelper;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;

/**
 * Static setters write package-visible fields directly, with no null check. onCreate dereferences
 * the preferences, bus and permissionHelper, so all of them must be set before it runs.
 */
public final class RecShortcutLaunchActivityInjector {
  public static void setBus(RecShortcutLaunchActivity target, com.squareup.otto.Bus bus) {
    target.bus = bus;
  }

  public static void setPermissionRequester(RecShortcutLaunchActivity target,
      AbstractRecorder permissionRequester) {
    target.permissionRequester = permissionRequester;
  }

  public static void setPermissionHelper(RecShortcutLaunchActivity target,
      PermissionHelper permissionHelper) {
    target.permissionHelper = permissionHelper;
  }

  public static void setAudioPreference(RecShortcutLaunchActivity target,
      c.a.a.a.a_2 audioPreference) {
    target.audioPreference = audioPreference;
  }

  public static void setQualityPreference(RecShortcutLaunchActivity target,
      c_2 qualityPreference) {
    target.qualityPreference = qualityPreference;
  }

  public static void setOutputUriPreference(RecShortcutLaunchActivity target,
      c_2 outputUriPreference) {
    target.outputUriPreference = outputUriPreference;
  }

  public static void setWriteSettingsPreference(RecShortcutLaunchActivity target,
      c.a.a.a.a_2 writeSettingsPreference) {
    target.writeSettingsPreference = writeSettingsPreference;
  }
}
