// Stand-in for dagger-android's HasContentProviderInjector (an AAR this build cannot use).
package dagger.android;

import android.content.ContentProvider;

/** Supplies the injector for content providers. */
public interface HasContentProviderInjector {
  AndroidInjector<ContentProvider> contentProviderInjector();
}
