package com.eltarel.recorder.capture.editor.di.activity;

import a.a.b_2;

import com.eltarel.recorder.capture.editor.ads.InterstitialAdActivity;

/**
 * Declares the injector and its builder for InterstitialAdActivity, with no other members.
 */
public abstract class InterstitialAdSubcomponent {
  public interface Injector extends b_2<InterstitialAdActivity> {
    abstract class InterstitialAdSubcomponentBuilder
        extends b_2.a_2<InterstitialAdActivity> {
    }
  }
}
