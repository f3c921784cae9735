package com.eltarel.recorder.capture.editor.di;

import a.a.b_2;

import com.eltarel.recorder.capture.editor.RecService;

public abstract class RecServiceSubcomponent {
  /**
   * Declares the injector and its builder for RecService, with no other members.
   */
  public interface Injector extends b_2<RecService> {
    abstract class RecServiceSubcomponentBuilder
        extends b_2.a_2<RecService> {
    }
  }
}
