// Stand-in for dagger-android-support's AndroidSupportInjection (an AAR this build cannot use).
package dagger.android.support;

import android.app.Activity;
import android.support.v4.app.Fragment;

/** Injects a support fragment through the nearest HasSupportFragmentInjector host. */
public final class AndroidSupportInjection {
  private AndroidSupportInjection() {
  }

  /** Looks in the parent fragments, then the activity, then the application. */
  public static void inject(Fragment fragment) {
    findHasSupportFragmentInjector(fragment).supportFragmentInjector().inject(fragment);
  }

  private static HasSupportFragmentInjector findHasSupportFragmentInjector(Fragment fragment) {
    android.app.Fragment parent = fragment;
    while ((parent = parent.getParentFragment()) != null) {
      if (parent instanceof HasSupportFragmentInjector) {
        return (HasSupportFragmentInjector) parent;
      }
    }
    Activity activity = fragment.getActivity();
    if (activity instanceof HasSupportFragmentInjector) {
      return (HasSupportFragmentInjector) activity;
    }
    if (activity != null && activity.getApplication() instanceof HasSupportFragmentInjector) {
      return (HasSupportFragmentInjector) activity.getApplication();
    }
    throw new IllegalArgumentException("No injector was found for " + fragment.getClass().getName());
  }
}
