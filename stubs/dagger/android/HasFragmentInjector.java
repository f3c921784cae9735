// Stand-in for dagger-android's HasFragmentInjector (an AAR this build cannot use).
package dagger.android;

import android.app.Fragment;

/** Supplies the injector for platform fragments. */
public interface HasFragmentInjector {
  AndroidInjector<Fragment> fragmentInjector();
}
