/*
 * Groups an injector interface for SettingsActivity and an abstract builder class that creates
 * such injectors.
 */
package com.eltarel.recorder.capture.editor.di.activity;

import dagger.android.AndroidInjector;

import com.eltarel.recorder.capture.editor.ui.prefs.SettingsActivity;

public abstract class SettingsActivitySubcomponent {
  public interface Builder extends AndroidInjector<SettingsActivity> {
    abstract class Factory extends AndroidInjector.Builder<SettingsActivity> {
    }
  }
}
