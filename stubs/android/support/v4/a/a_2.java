// Stand-in for the support library's ActivityCompat (an AAR this build cannot use), calling the platform Activity directly.
package android.support.v4.a;

import android.app.Activity;

public final class a_2 {
  private a_2() {
  }

  /** shouldShowRequestPermissionRationale. */
  public static boolean a(Activity activity, String permission) {
    return activity.shouldShowRequestPermissionRationale(permission);
  }

  /** requestPermissions. */
  public static void a(Activity activity, String[] permissions, int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}
