/*
 * Groups an injector interface for RecService and an abstract builder class that creates such
 * injectors.
 */
package com.eltarel.recorder.capture.editor.di;

import dagger.android.AndroidInjector;

import com.eltarel.recorder.capture.editor.RecService;

public abstract class RecServiceSubcomponent {
  public interface Builder extends AndroidInjector<RecService> {
    abstract class Factory extends AndroidInjector.Builder<RecService> {
    }
  }
}
