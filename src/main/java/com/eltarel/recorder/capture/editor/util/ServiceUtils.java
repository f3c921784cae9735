/*
 * Stateless static helpers: a running-service check by class name, an installed-package check, and
 * intents or dialogs for the upgrade offer, a feedback mail and system settings screens.
 */
package com.eltarel.recorder.capture.editor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.ui.dialog.ProDialog;

public final class ServiceUtils {

  private static final String PACKAGE = "com.eltarel.recorder.capture.editor";

  /** @return Whether a service of the given class is running. */
  public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // MAX_VALUE asks for the whole list so no entry is cut off; services match by fully qualified
    // class name, and on newer Android releases the list holds only the caller's own services.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  /** @return Whether the package is installed. */
  public static boolean isPackageInstalled(Context context, String packageName) {
    try {
      // Flags 0 fetch no extra data; the call only proves the package exists, and
      // NameNotFoundException means it does not.
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** Shows the pro upgrade dialog. */
  public static void showUpgrade(AppCompatActivity activity) {
    new ProDialog().show(activity.getSupportFragmentManager(), ProDialog.TAG);
  }

  /** Opens the user's e-mail app with a feedback message to the developers. */
  public static void sendFeedback(Activity activity) {
    // mailto: with no address keeps ACTION_SENDTO to e-mail apps and leaves the recipient empty;
    // the chooser gets a null title.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
    activity.startActivity(Intent.createChooser(intent, null));
  }

  /** @return An intent for a system settings screen; the app's own screens name this app. */
  public static Intent actionIntent(String action) {
    Intent intent = new Intent(action);
    // Only these two screens get the package: Uri naming PACKAGE; any other action is returned
    // without data.
    if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action)
        || Settings.ACTION_MANAGE_WRITE_SETTINGS.equals(action)) {
      intent.setData(Uri.parse("package:" + PACKAGE));
    }
    return intent;
  }
}
