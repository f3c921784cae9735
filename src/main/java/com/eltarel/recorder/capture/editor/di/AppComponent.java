/*
 * Declares the app-level injector, which can inject a DaggerApplication or a RecApp; its nested
 * builder takes the Application, then build() returns the component.
 */
package com.eltarel.recorder.capture.editor.di;

import android.app.Application;

import com.eltarel.recorder.capture.editor.RecApp;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

public interface AppComponent extends AndroidInjector<DaggerApplication> {

  void inject(RecApp recApp);

  interface AppComponentFactory {

    AppComponentFactory application(Application application);

    AppComponent build();
  }
}
