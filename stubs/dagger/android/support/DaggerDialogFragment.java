// Stand-in for dagger-android-support's DaggerDialogFragment (an AAR this build cannot use).
package dagger.android.support;

import android.content.Context;
import android.support.v4.a.h;
import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

/** Injected on attach, before the subclass's attach code runs. */
public abstract class DaggerDialogFragment extends h implements HasSupportFragmentInjector {

  DispatchingAndroidInjector<Fragment> childFragmentInjector;

  @Override public void a(Context context) {
    AndroidSupportInjection.inject(this);
    super.a(context);
  }

  @Override public AndroidInjector<Fragment> supportFragmentInjector() {
    return childFragmentInjector;
  }
}
