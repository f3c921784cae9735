package com.eltarel.recorder.capture.editor.util;

import android.app.Activity;

public final class PermissionHelperModule implements dagger.internal.Factory<PermissionHelper> {
  private final javax.inject.Provider<Activity> activityProvider;

  public PermissionHelperModule(javax.inject.Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public PermissionHelper get() {
    // Returns a new PermissionHelper on every call.
    return newPermissionHelper();
  }

  /**
   * PermissionHelper's constructor is package-private, so this module must stay in the same
   * package.
   */
  public PermissionHelper newPermissionHelper() {
    return new PermissionHelper(activityProvider.get());
  }

  public static PermissionHelperModule create(javax.inject.Provider<Activity> activityProvider) {
    return new PermissionHelperModule(activityProvider);
  }
}
