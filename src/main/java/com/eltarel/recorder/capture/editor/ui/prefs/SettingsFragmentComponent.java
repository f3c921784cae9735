package com.eltarel.recorder.capture.editor.ui.prefs;

/**
 * Groups the builder types parameterized on SettingsFragment.
 */
public abstract class SettingsFragmentComponent {

  public interface Builder extends a.a.b_2<SettingsFragment> {

    abstract class InjectorBuilder extends a.a.b_2.a_2<SettingsFragment> {}
  }
}
