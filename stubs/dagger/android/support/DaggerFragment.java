// Stand-in for dagger-android-support's DaggerFragment (an AAR this build cannot use).
package dagger.android.support;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

/** Injected on attach, before the subclass's attach code runs. */
public abstract class DaggerFragment extends Fragment implements HasSupportFragmentInjector {

  DispatchingAndroidInjector<Fragment> childFragmentInjector;

  @Override public void onAttach(Context context) {
    AndroidSupportInjection.inject(this);
    super.onAttach(context);
  }

  @Override public AndroidInjector<Fragment> supportFragmentInjector() {
    return childFragmentInjector;
  }
}
