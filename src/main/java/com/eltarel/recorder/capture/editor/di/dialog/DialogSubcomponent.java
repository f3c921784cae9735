/*
 * Groups an injector interface for ProDialog and an abstract builder class that creates such
 * injectors.
 */
package com.eltarel.recorder.capture.editor.di.dialog;

import dagger.android.AndroidInjector;

import com.eltarel.recorder.capture.editor.ui.dialog.ProDialog;

public abstract class DialogSubcomponent {
  public interface Builder extends AndroidInjector<ProDialog> {
    abstract class Factory extends AndroidInjector.Builder<ProDialog> {
    }
  }
}
