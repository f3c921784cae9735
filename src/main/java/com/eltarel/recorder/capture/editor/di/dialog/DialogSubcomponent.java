package com.eltarel.recorder.capture.editor.di.dialog;

import a.a.b_2;

import com.eltarel.recorder.capture.editor.ui.dialog.ProDialog;

public abstract class DialogSubcomponent {
  /**
   * Declares the injector and its builder for ProDialog, with no other members.
   */
  public interface Injector extends b_2<ProDialog> {
    abstract class DialogSubcomponentBuilder extends b_2.a_2<ProDialog> {
    }
  }
}
