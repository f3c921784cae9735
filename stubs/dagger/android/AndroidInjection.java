// Stand-in for dagger-android's AndroidInjection (an AAR this build cannot use).
package dagger.android;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;

/** Injects activities, platform fragments and services through the injector their host supplies. */
public final class AndroidInjection {
  private AndroidInjection() {
  }

  /** The application must implement HasActivityInjector. */
  public static void inject(Activity activity) {
    Application application = activity.getApplication();
    if (!(application instanceof HasActivityInjector)) {
      throw new RuntimeException(application.getClass().getName() + " does not implement "
          + HasActivityInjector.class.getName());
    }
    ((HasActivityInjector) application).activityInjector().inject(activity);
  }

  /** Looks for HasFragmentInjector in the parent fragments, then the activity, then the application. */
  public static void inject(Fragment fragment) {
    findHasFragmentInjector(fragment).fragmentInjector().inject(fragment);
  }

  /** The application must implement HasServiceInjector. */
  public static void inject(Service service) {
    Application application = service.getApplication();
    if (!(application instanceof HasServiceInjector)) {
      throw new RuntimeException(application.getClass().getName() + " does not implement "
          + HasServiceInjector.class.getName());
    }
    ((HasServiceInjector) application).serviceInjector().inject(service);
  }

  private static HasFragmentInjector findHasFragmentInjector(Fragment fragment) {
    Fragment parent = fragment;
    while ((parent = parent.getParentFragment()) != null) {
      if (parent instanceof HasFragmentInjector) {
        return (HasFragmentInjector) parent;
      }
    }
    Activity activity = fragment.getActivity();
    if (activity instanceof HasFragmentInjector) {
      return (HasFragmentInjector) activity;
    }
    if (activity != null && activity.getApplication() instanceof HasFragmentInjector) {
      return (HasFragmentInjector) activity.getApplication();
    }
    throw new IllegalArgumentException("No injector was found for " + fragment.getClass().getName());
  }
}
