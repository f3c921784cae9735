/*
 * Factory that builds a new ShortcutLauncher for the Activity from the stored provider on every
 * get(); create() only stores that provider.
 */
package com.eltarel.recorder.capture.editor.util;

import android.app.Activity;

public final class ShortcutModule implements dagger.internal.Factory<ShortcutLauncher> {
  private final javax.inject.Provider<Activity> activityProvider;

  public ShortcutModule(javax.inject.Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ShortcutLauncher get() {
    return newPermissionHelper();
  }

  public ShortcutLauncher newPermissionHelper() {
    // Reads the provider at call time, so each launcher wraps whatever Activity the provider
    // returns then.
    return new ShortcutLauncher(activityProvider.get());
  }

  public static ShortcutModule create(javax.inject.Provider<Activity> activityProvider) {
    return new ShortcutModule(activityProvider);
  }
}
