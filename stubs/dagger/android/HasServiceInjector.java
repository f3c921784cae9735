// Stand-in for dagger-android's HasServiceInjector (an AAR this build cannot use).
package dagger.android;

import android.app.Service;

/** Supplies the injector for services. */
public interface HasServiceInjector {
  AndroidInjector<Service> serviceInjector();
}
