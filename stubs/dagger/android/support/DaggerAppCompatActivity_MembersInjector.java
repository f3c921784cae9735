// Stand-in for dagger-android-support's generated DaggerAppCompatActivity_MembersInjector (an AAR this build cannot use).
package dagger.android.support;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class DaggerAppCompatActivity_MembersInjector {
  private DaggerAppCompatActivity_MembersInjector() {
  }

  public static void injectSupportFragmentInjector(DaggerAppCompatActivity instance,
      DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }

  public static void injectFrameworkFragmentInjector(DaggerAppCompatActivity instance,
      DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector) {
    instance.frameworkFragmentInjector = frameworkFragmentInjector;
  }
}
