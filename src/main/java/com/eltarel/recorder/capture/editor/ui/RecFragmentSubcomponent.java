package com.eltarel.recorder.capture.editor.ui;

/**
 * Holds only the Injector and Builder types for RecFragment.
 */
public abstract class RecFragmentSubcomponent {
  public interface Injector extends a.a.b_2<RecFragment> {
    abstract class Builder extends a.a.b_2.a_2<RecFragment> {}
  }
}
