package com.eltarel.recorder.capture.editor.util;

import android.app.Activity;

public final class ShortcutModule implements a.b.c_2 {
  private final javax.a.a_2<Activity> activityProvider;

  public ShortcutModule(javax.a.a_2<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Object c() {
    // Returns a new ShortcutLauncher on every call.
    return newPermissionHelper();
  }

  /**
   * ShortcutLauncher's constructor is package-private, so this module must stay in the same
   * package.
   */
  public ShortcutLauncher newPermissionHelper() {
    return new ShortcutLauncher(activityProvider.c());
  }

  public static ShortcutModule create(javax.a.a_2<Activity> activityProvider) {
    return new ShortcutModule(activityProvider);
  }
}
