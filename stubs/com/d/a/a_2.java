// Stand-in for LeakCanary (an AAR this build cannot use): installing only logs under "LeakWatcher".
package com.d.a;

import android.app.Application;
import android.util.Log;

public final class a_2 {
  private a_2() {
  }

  public static void a(Application application) {
    Log.i("LeakWatcher", "install for " + application.getPackageName());
  }
}
