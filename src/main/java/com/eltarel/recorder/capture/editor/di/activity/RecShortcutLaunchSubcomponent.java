/*
 * Groups an injector interface for RecShortcutLaunchActivity and an abstract builder class that
 * creates such injectors.
 */
package com.eltarel.recorder.capture.editor.di.activity;

import dagger.android.AndroidInjector;

import com.eltarel.recorder.capture.editor.ui.RecShortcutLaunchActivity;

public abstract class RecShortcutLaunchSubcomponent {
  public interface Builder extends AndroidInjector<RecShortcutLaunchActivity> {
    abstract class Factory extends AndroidInjector.Builder<RecShortcutLaunchActivity> {
    }
  }
}
