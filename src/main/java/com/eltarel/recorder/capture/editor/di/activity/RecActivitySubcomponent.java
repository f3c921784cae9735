/*
 * Groups an injector interface for RecActivity and an abstract builder class that creates such
 * injectors.
 */
package com.eltarel.recorder.capture.editor.di.activity;

import dagger.android.AndroidInjector;

import com.eltarel.recorder.capture.editor.ui.RecActivity;

public abstract class RecActivitySubcomponent {
  public interface Builder extends AndroidInjector<RecActivity> {
    abstract class Factory extends AndroidInjector.Builder<RecActivity> {
    }
  }
}
