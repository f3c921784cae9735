package com.eltarel.recorder.capture.editor.di.activity;

import a.a.b_2;

import com.eltarel.recorder.capture.editor.ads.AdBlockWarningActivity;

/**
 * Declares the injector and its builder for AdBlockWarningActivity, with no other members.
 */
public abstract class AdBlockWarningSubcomponent {
  public interface Injector extends b_2<AdBlockWarningActivity> {
    abstract class AdBlockWarningSubcomponentBuilder
        extends b_2.a_2<AdBlockWarningActivity> {
    }
  }
}
