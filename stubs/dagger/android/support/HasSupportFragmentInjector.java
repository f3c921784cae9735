// Stand-in for dagger-android-support's HasSupportFragmentInjector (an AAR this build cannot use).
package dagger.android.support;

import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;

/** Supplies the injector for support fragments. */
public interface HasSupportFragmentInjector {
  AndroidInjector<Fragment> supportFragmentInjector();
}
