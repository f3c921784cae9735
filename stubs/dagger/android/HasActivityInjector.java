// Stand-in for dagger-android's HasActivityInjector (an AAR this build cannot use).
package dagger.android;

import android.app.Activity;

/** Supplies the injector for activities. */
public interface HasActivityInjector {
  AndroidInjector<Activity> activityInjector();
}
