package com.eltarel.recorder.capture.editor.di.activity;

import a.a.b_2;

import com.eltarel.recorder.capture.editor.ui.prefs.SettingsActivity;

/**
 * Declares the injector and its builder for SettingsActivity, with no other members.
 */
public abstract class SettingsActivitySubcomponent {
  public interface Injector extends b_2<SettingsActivity> {
    abstract class SettingsActivitySubcomponentBuilder
        extends b_2.a_2<SettingsActivity> {
    }
  }
}
