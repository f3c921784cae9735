// Stand-in for dagger-android's DaggerService (an AAR this build cannot use).
package dagger.android;

import android.app.Service;

/** Injected in onCreate, before the subclass's own onCreate code runs. */
public abstract class DaggerService extends Service {

  @Override public void onCreate() {
    AndroidInjection.inject(this);
    super.onCreate();
  }
}
