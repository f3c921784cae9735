// Stand-in for dagger-android-support's generated DaggerApplication_MembersInjector (an AAR this build cannot use).
package dagger.android.support;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class DaggerApplication_MembersInjector {
  private DaggerApplication_MembersInjector() {
  }

  public static void injectSupportFragmentInjector(DaggerApplication instance,
      DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }
}
