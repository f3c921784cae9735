package com.eltarel.recorder.capture.editor.di;

import android.app.Application;

import a.a.b_2;

import com.eltarel.recorder.capture.editor.RecApp;

public interface AppComponent extends b_2<a.a.a.f_2> {

  void inject(RecApp recApp);

  /**
   * The Application must be supplied through application() before build() creates the component.
   */
  interface AppComponentFactory {

    AppComponentFactory application(Application application);

    AppComponent build();
  }
}
