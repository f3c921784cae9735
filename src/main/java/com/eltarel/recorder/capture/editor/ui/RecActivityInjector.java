package com.eltarel.recorder.capture.editor.ui;

import c.a.a.a.c_2;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.util.ShortcutLauncher;
import com.eltarel.recorder.capture.editor.util.ui.MessageDialogHandler;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;

/**
 * Each setter writes one field of target directly; setBus and setMessageDialogHandler write
 * eventBus and handler. Values are not checked for null.
 */
public final class RecActivityInjector {
  public static void setBus(RecActivity target, com.squareup.otto.Bus bus) {
    target.eventBus = bus;
  }

  public static void setRecorder(RecActivity target, AbstractRecorder recorder) {
    target.recorder = recorder;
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

  public static void setFileDescriptorPreference(RecActivity target,
      c_2 fileDescriptorPreference) {
    target.fileDescriptorPreference = fileDescriptorPreference;
  }

  public static void setMinimisePreference(RecActivity target,
      c.a.a.a.a_2 minimisePreference) {
    target.minimisePreference = minimisePreference;
  }

  public static void setRootPreference(RecActivity target,
      c_2 rootPreference) {
    target.rootPreference = rootPreference;
  }

  public static void setStorageLocationPreference(RecActivity target,
      c_2 storageLocationPreference) {
    target.storageLocationPreference = storageLocationPreference;
  }

  public static void setShowTouchesPreference(RecActivity target,
      c.a.a.a.a_2 showTouchesPreference) {
    target.showTouchesPreference = showTouchesPreference;
  }
}
