// Stand-in for dagger-android-support's DaggerApplication (an AAR this build cannot use).
package dagger.android.support;

import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

/** Adds the support-fragment injector set by DaggerApplication_MembersInjector in this package. */
public abstract class DaggerApplication extends dagger.android.DaggerApplication
    implements HasSupportFragmentInjector {

  DispatchingAndroidInjector<Fragment> supportFragmentInjector;

  @Override protected abstract AndroidInjector<? extends DaggerApplication> applicationInjector();

  @Override public AndroidInjector<Fragment> supportFragmentInjector() {
    return supportFragmentInjector;
  }
}
