// Stand-in for dagger-android-support's generated DaggerFragment_MembersInjector (an AAR this build cannot use).
package dagger.android.support;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class DaggerFragment_MembersInjector {
  private DaggerFragment_MembersInjector() {
  }

  public static void injectChildFragmentInjector(DaggerFragment instance,
      DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }
}
