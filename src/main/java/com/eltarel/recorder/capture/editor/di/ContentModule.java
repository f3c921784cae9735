package com.eltarel.recorder.capture.editor.di;

import android.content.ContentResolver;
import android.content.Context;

public final class ContentModule implements a.b.c_2 {
  private final javax.a.a_2<Context> contextProvider;

  public ContentModule(javax.a.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object c() {
    // Delegates on every call; nothing is cached in this module.
    return provideContentResolver();
  }

  public ContentResolver provideContentResolver() {
    return a.b.f_2.a(
        AppModule.provideContentResolver(contextProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static ContentModule create(javax.a.a_2<Context> contextProvider) {
    return new ContentModule(contextProvider);
  }
}
