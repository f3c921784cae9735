package com.eltarel.recorder.capture.editor.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Permission and settings checks bound to a single activity.
 */
public class ShortcutLauncher {

  private final Activity activity;

  ShortcutLauncher(Activity activity) {
    this.activity = activity;
  }

  /**
   * Checks if all permissions in {@code permissions} are granted.
   *
   * @param permissions List of permissions to check.
   * @return {@code true} if all permissions are granted
   */
  public boolean hasPermissions(List<String> permissions) {
    // Stops at the first permission that is not granted. An empty list counts as all granted.
    for (String permission : permissions) {
      if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * Requests the listed permissions in {@code permissions}.
   *
   * @param permissions List of permissions to request.
   */
  public void requestPermissions(List<String> permissions) {
    boolean hasPermissions = hasPermissions(permissions);
    if (hasPermissions) {
      return;
    }
    // Granted entries are removed from the caller's list in place, so the list must be mutable.
    for (Iterator<String> iter = permissions.iterator(); iter.hasNext(); ) {
      String permission = iter.next();
      int result = android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission);
      if (result == PackageManager.PERMISSION_GRANTED) {
        iter.remove(); // No need to request permission that is already granted.
      } else if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        Timber.d("Explain %s", permission);
      }
    }
    String[] requestPermissions = permissions.toArray(new String[permissions.size()]);
    android.support.v4.app.ActivityCompat.requestPermissions(activity, requestPermissions, 0);
  }

  /**
   * @return {@code true} if the system allows write access to settings.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public boolean canWriteSettings() {
    // Up to API 22, writing settings needs no runtime grant, so this always returns true there.
    return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
        || Settings.System.canWrite(activity);
  }

  /**
   * Returns the permissions required for the recording session.
   *
   * @return The required permissions.
   */
  public List<String> requiredPermissions(RecordConfig settings, boolean writeSettings) {
    List<String> permissions = new ArrayList<>();
    if (settings.getAudio()) {
      permissions.add("android.permission.RECORD_AUDIO");
    }
    if (writeSettings && !canWriteSettings()) {
      permissions.add("android.permission.WRITE_SETTINGS");
    }
    // Storage permission is always included and always placed last.
    permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    return permissions;
  }

  public static class SettingsActionListener implements View.OnClickListener {

    private final Context context;
    private final String action;

    public SettingsActionListener(Context context, String action) {
      this.context = context;
      this.action = action;
    }

    @Override public void onClick(View v) {
      Intent intent = ServiceUtils.actionIntent(action);
      // Does nothing when no activity can handle the intent.
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(intent);
      }
    }
  }
}
