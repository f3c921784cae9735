package com.eltarel.recorder.capture.editor.di.activity;

import a.a.b_2;

import com.eltarel.recorder.capture.editor.ui.RecShortcutLaunchActivity;

/**
 * Declares the injector and its builder for RecShortcutLaunchActivity, with no other members.
 */
public abstract class RecShortcutLaunchSubcomponent {
  public interface Injector extends b_2<RecShortcutLaunchActivity> {
    abstract class RecShortcutLaunchSubcomponentBuilder
        extends b_2.a_2<RecShortcutLaunchActivity> {
    }
  }
}
