/*
 * Groups an injector interface for InterstitialAdActivity and an abstract builder class that
 * creates such injectors.
 */
package com.eltarel.recorder.capture.editor.di.activity;

import dagger.android.AndroidInjector;

import com.eltarel.recorder.capture.editor.ads.InterstitialAdActivity;

public abstract class InterstitialAdSubcomponent {
  public interface Builder extends AndroidInjector<InterstitialAdActivity> {
    abstract class Factory extends AndroidInjector.Builder<InterstitialAdActivity> {
    }
  }
}
