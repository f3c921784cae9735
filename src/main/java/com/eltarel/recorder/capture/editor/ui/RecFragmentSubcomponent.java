/*
 * Declares a Dagger Android injector for RecFragment, with a Builder factory.
 */
package com.eltarel.recorder.capture.editor.ui;

public abstract class RecFragmentSubcomponent {
  public interface Builder extends dagger.android.AndroidInjector<RecFragment> {
    abstract class Factory extends dagger.android.AndroidInjector.Builder<RecFragment> {}
  }
}
