// Stand-in for dagger-android's DaggerApplication (an AAR this build cannot use).
package dagger.android;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

/**
 * Injects itself in onCreate through applicationInjector and then serves the injectors that
 * DaggerApplication_MembersInjector has set.
 */
public abstract class DaggerApplication extends Application
    implements HasActivityInjector, HasFragmentInjector, HasServiceInjector,
    HasBroadcastReceiverInjector, HasContentProviderInjector {

  DispatchingAndroidInjector<Activity> activityInjector;
  DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector;
  DispatchingAndroidInjector<Fragment> fragmentInjector;
  DispatchingAndroidInjector<Service> serviceInjector;
  DispatchingAndroidInjector<ContentProvider> contentProviderInjector;
  volatile boolean injected;

  @Override public void onCreate() {
    super.onCreate();
    injectIfNecessary();
  }

  protected abstract AndroidInjector<? extends DaggerApplication> applicationInjector();

  /** applicationInjector may inject by itself; the returned injector is used only if it did not. */
  @SuppressWarnings("unchecked")
  private void injectIfNecessary() {
    if (injected) {
      return;
    }
    AndroidInjector<DaggerApplication> injector =
        (AndroidInjector<DaggerApplication>) applicationInjector();
    if (!injected) {
      injector.inject(this);
    }
    if (!injected) {
      throw new IllegalStateException(
          "The AndroidInjector returned from applicationInjector() did not inject the DaggerApplication");
    }
  }

  @Override public AndroidInjector<Activity> activityInjector() {
    return activityInjector;
  }

  @Override public AndroidInjector<Fragment> fragmentInjector() {
    return fragmentInjector;
  }

  @Override public AndroidInjector<Service> serviceInjector() {
    return serviceInjector;
  }

  @Override public AndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return broadcastReceiverInjector;
  }

  @Override public AndroidInjector<ContentProvider> contentProviderInjector() {
    return contentProviderInjector;
  }
}
