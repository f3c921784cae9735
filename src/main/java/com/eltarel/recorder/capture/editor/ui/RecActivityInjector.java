/*
 * Static setters that push injected dependencies straight into RecActivity's package-visible
 * fields, so RecActivity needs no constructor parameters or setters of its own for them. The
 * methods are independent: none reads a field another one writes, call order does not matter, and
 * calling a setter again replaces the earlier value.
 */
package com.eltarel.recorder.capture.editor.ui;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.StringPreference;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.util.ShortcutLauncher;
import com.eltarel.recorder.capture.editor.util.ui.MessageDialogHandler;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;

/**
 * Each setter writes one field of target directly; setBus, setShortcutLauncher and
 * setMessageDialogHandler write eventBus, permissionHelper and handler. Values are not checked for
 * null.
 */
public final class RecActivityInjector {
  public static void setBus(RecActivity target, com.squareup.otto.Bus bus) {
    target.eventBus = bus;
  }

  /**
   * The AbstractRecorder stored here has the same type as the one RecShortcutLaunchActivity hands
   * itself to in showPermissionRequest.
   */
  public static void setPermissionRequester(RecActivity target, AbstractRecorder permissionRequester) {
    target.permissionRequester = permissionRequester;
  }

  public static void setShortcutLauncher(RecActivity target,
      ShortcutLauncher shortcutLauncher) {
    target.permissionHelper = shortcutLauncher;
  }

  public static void setMessageDialogHandler(RecActivity target,
      MessageDialogHandler messageDialogHandler) {
    target.handler = messageDialogHandler;
  }

  public static void setAnalytics(RecActivity target, Tracker analytics) {
    target.analytics = analytics;
  }

  /**
   * The preference holds a string; RecShortcutLaunchActivity parses a preference of this kind into
   * a Uri for its RecordConfig.
   */
  public static void setFileDescriptorPreference(RecActivity target,
      StringPreference fileDescriptorPreference) {
    target.fileDescriptorPreference = fileDescriptorPreference;
  }

  public static void setMinimisePreference(RecActivity target,
      BooleanPreference minimisePreference) {
    target.minimisePreference = minimisePreference;
  }

  public static void setRootPreference(RecActivity target,
      StringPreference rootPreference) {
    target.rootPreference = rootPreference;
  }

  public static void setStorageLocationPreference(RecActivity target,
      StringPreference storageLocationPreference) {
    target.storageLocationPreference = storageLocationPreference;
  }

  public static void setShowTouchesPreference(RecActivity target,
      BooleanPreference showTouchesPreference) {
    target.showTouchesPreference = showTouchesPreference;
  }
}
