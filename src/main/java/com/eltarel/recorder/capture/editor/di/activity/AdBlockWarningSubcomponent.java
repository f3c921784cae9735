/*
 * Groups an injector interface for AdBlockWarningActivity and an abstract builder class that
 * creates such injectors.
 */
package com.eltarel.recorder.capture.editor.di.activity;

import dagger.android.AndroidInjector;

import com.eltarel.recorder.capture.editor.ads.AdBlockWarningActivity;

public abstract class AdBlockWarningSubcomponent {
  public interface Builder extends AndroidInjector<AdBlockWarningActivity> {
    abstract class Factory extends AndroidInjector.Builder<AdBlockWarningActivity> {
    }
  }
}
