/*
 * Factory that returns a ContentResolver by calling AppModule.provideContentResolver with the
 * Context from the stored provider; every get() fetches the Context again.
 */
package com.eltarel.recorder.capture.editor.di;

import android.content.ContentResolver;
import android.content.Context;

public final class ContentModule implements dagger.internal.Factory<ContentResolver> {
  private final javax.inject.Provider<Context> contextProvider;

  public ContentModule(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    return provideContentResolver();
  }

  public ContentResolver provideContentResolver() {
    // Throws NullPointerException with this message if the Context yields no resolver, so callers
    // never receive null.
    return dagger.internal.Preconditions.checkNotNull(
        AppModule.provideContentResolver(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContentModule create(javax.inject.Provider<Context> contextProvider) {
    return new ContentModule(contextProvider);
  }
}
