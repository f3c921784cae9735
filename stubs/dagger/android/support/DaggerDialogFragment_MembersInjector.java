// Stand-in for dagger-android-support's generated DaggerDialogFragment_MembersInjector (an AAR this build cannot use).
package dagger.android.support;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class DaggerDialogFragment_MembersInjector {
  private DaggerDialogFragment_MembersInjector() {
  }

  public static void injectChildFragmentInjector(DaggerDialogFragment instance,
      DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }
}
