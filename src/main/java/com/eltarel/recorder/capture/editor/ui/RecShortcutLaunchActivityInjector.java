package com.eltarel.recorder.capture.editor.ui;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.StringPreference;

import com.eltarel.recorder.capture.editor.util.ShortcutLauncher;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;

/**
 * Static setters write package-visible fields directly, with no null check. onCreate dereferences
 * the preferences, bus and shortcutLauncher, so all of them must be set before it runs.
 */
public final class RecShortcutLaunchActivityInjector {
  public static void setBus(RecShortcutLaunchActivity target, com.squareup.otto.Bus bus) {
    target.bus = bus;
  }

  public static void setPermissionRequester(RecShortcutLaunchActivity target,
      AbstractRecorder permissionRequester) {
    target.permissionRequester = permissionRequester;
  }

  public static void setShortcutLauncher(RecShortcutLaunchActivity target,
      ShortcutLauncher shortcutLauncher) {
    target.shortcutLauncher = shortcutLauncher;
  }

  public static void setAudioPreference(RecShortcutLaunchActivity target,
      BooleanPreference audioPreference) {
    target.audioPreference = audioPreference;
  }

  public static void setQualityPreference(RecShortcutLaunchActivity target,
      StringPreference qualityPreference) {
    target.qualityPreference = qualityPreference;
  }

  public static void setOutputUriPreference(RecShortcutLaunchActivity target,
      StringPreference outputUriPreference) {
    target.outputUriPreference = outputUriPreference;
  }

  public static void setWriteSettingsPreference(RecShortcutLaunchActivity target,
      BooleanPreference writeSettingsPreference) {
    target.writeSettingsPreference = writeSettingsPreference;
  }
}
