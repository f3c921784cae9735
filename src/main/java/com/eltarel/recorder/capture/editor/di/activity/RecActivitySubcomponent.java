package com.eltarel.recorder.capture.editor.di.activity;

import a.a.b_2;

import com.eltarel.recorder.capture.editor.ui.RecActivity;

/**
 * Declares the injector and its builder for RecActivity, with no other members.
 */
public abstract class RecActivitySubcomponent {
  public interface Injector extends b_2<RecActivity> {
    abstract class RecActivitySubcomponentBuilder
        extends b_2.a_2<RecActivity> {
    }
  }
}
