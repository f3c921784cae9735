/*
 * Static setters that write each dependency into RecShortcutLaunchActivity's package-visible field
 * of the same name, one setter for each of its seven injectable fields. onCreate reads these
 * fields, and showPermissionRequest reads permissionRequester, so the setters must run before
 * then. Nothing is checked for null, and a repeated call replaces the earlier value.
 */
package com.eltarel.recorder.capture.editor.ui;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.StringPreference;

import com.eltarel.recorder.capture.editor.util.ShortcutLauncher;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;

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

  public static void setAutoRotatePreference(RecShortcutLaunchActivity target,
      BooleanPreference autoRotatePreference) {
    target.autoRotatePreference = autoRotatePreference;
  }

  public static void setStorageLocationPreference(RecShortcutLaunchActivity target,
      StringPreference storageLocationPreference) {
    target.storageLocationPreference = storageLocationPreference;
  }

  public static void setFileDescriptorPreference(RecShortcutLaunchActivity target,
      StringPreference fileDescriptorPreference) {
    target.fileDescriptorPreference = fileDescriptorPreference;
  }

  public static void setShowTouchesPreference(RecShortcutLaunchActivity target,
      BooleanPreference showTouchesPreference) {
    target.showTouchesPreference = showTouchesPreference;
  }
}
