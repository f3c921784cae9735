/*
 * Declares the Dagger Android injector and its builder for SettingsFragment.
 */
package com.eltarel.recorder.capture.editor.ui.prefs;

public abstract class SettingsFragmentComponent {

  public interface Builder extends dagger.android.AndroidInjector<SettingsFragment> {

    abstract class BaseBuilder extends dagger.android.AndroidInjector.Builder<SettingsFragment> {}
  }
}
