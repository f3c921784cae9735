/*
 * Holds the static helpers that the factories in this package call to build their values. Most
 * take a SharedPreferences and an Application, look up a key with application.getString, and wrap
 * the store in a typed preference. That preference's default comes from a string, bool or integer
 * resource, or, for two settings, from StorageUtils. The others either obtain the default
 * SharedPreferences or turn a StringPreference into a plain value. None of them cache anything, so
 * each call does its lookups afresh.
 */
package com.eltarel.recorder.capture.editor.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.IntPreference;
import info.metadude.android.typedpreferences.StringPreference;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.util.StorageUtils;

/**
 * Collection of Dagger2 providers to expose.
 */
public final class PreferenceProviders {

  /**
   * Delegates to PreferenceManager, which opens the default preference file for the given
   * Application's package.
   */
  static SharedPreferences getDefaultPreferences(Application application) {
    return PreferenceManager.getDefaultSharedPreferences(application);
  }

  /**
   * Both the key and the default are string resources. The default is kept as text even though
   * parseCountdown reads the value as a number.
   */
  static StringPreference getCountdownPreference(SharedPreferences preferences, Application application) {
    return new StringPreference(
        preferences, application.getString(R.string.pref_key_countdown),
        application.getString(R.string.pref_default_countdown));
  }

  /**
   * Reads the current value, which is the stored string or the resource default when the key is
   * absent, and converts it with no range check.
   */
  static int parseCountdown(StringPreference preference) {
    String value = preference.get();

    // For example, "10" gives 10 and "-1" gives -1, since no bounds are applied. "abc", "3.5" or a
    // null value throw NumberFormatException to the caller.
    return Integer.parseInt(value);
  }

  /**
   * This follows the pattern shared with the other boolean builders. The key comes from a string
   * resource and the default from a bool resource read through getResources().
   */
  static BooleanPreference getScreenPreference(SharedPreferences preferences, Application application) {
    return new BooleanPreference(preferences, application.getString(R.string.pref_key_screen),
        application.getResources().getBoolean(R.bool.pref_default_screen));
  }

  /**
   * This has the same body as readText. Both return whatever get() yields, and their factories turn
   * a null result into an exception.
   */
  static String readString(StringPreference preference) {
    return preference.get();
  }

  static BooleanPreference getShakePreference(SharedPreferences preferences, Application application) {
    return new BooleanPreference(preferences, application.getString(R.string.pref_key_shake),
        application.getResources().getBoolean(R.bool.pref_default_shake));
  }

  static String readText(StringPreference preference) {
    return preference.get();
  }

  static BooleanPreference getTouchesPreference(SharedPreferences preferences, Application application) {
    return new BooleanPreference(preferences, application.getString(R.string.pref_key_touches),
        application.getResources().getBoolean(R.bool.pref_default_touches));
  }

  static BooleanPreference getRecordingNotifPreference(SharedPreferences preferences, Application application) {
    return new BooleanPreference(preferences,
        application.getString(R.string.pref_key_recording_notif),
        application.getResources().getBoolean(R.bool.pref_default_recording_notif));
  }

  static BooleanPreference getFinishedNotifPreference(SharedPreferences preferences, Application application) {
    return new BooleanPreference(preferences,
        application.getString(R.string.pref_key_finished_notif),
        application.getResources().getBoolean(R.bool.pref_default_finished_notif));
  }

  static BooleanPreference getNotifStatusPreference(SharedPreferences preferences, Application application) {
    return new BooleanPreference(preferences,
        application.getString(R.string.pref_key_notif_status),
        application.getResources().getBoolean(R.bool.pref_default_notif_status));
  }

  static BooleanPreference getMinimisePreference(SharedPreferences preferences, Application application) {
    return new BooleanPreference(preferences,
        application.getString(R.string.pref_key_minimise),
        application.getResources().getBoolean(R.bool.pref_default_minimise));
  }

  static StringPreference getRootPreference(SharedPreferences preferences, Application application) {
    return new StringPreference(preferences,
        application.getString(R.string.pref_key_root),
        application.getString(R.string.pref_default_root));
  }

  /**
   * This is the only builder returning an IntPreference. Its default is read with
   * getResources().getInteger.
   */
  static IntPreference getVersionCodePreference(SharedPreferences preferences, Application application) {
    return new IntPreference(preferences,
        application.getString(R.string.pref_key_version_code),
        application.getResources().getInteger(R.integer.pref_default_version_code));
  }

  static StringPreference getLogLevelPreference(SharedPreferences preferences, Application application) {
    return new StringPreference(preferences, application.getString(R.string.pref_key_log_level),
        application.getString(R.string.pref_default_log_level));
  }

  /**
   * The default is the first entry of StorageUtils.getStorageDirs(), evaluated on every call. An
   * empty array makes this throw ArrayIndexOutOfBoundsException.
   */
  static StringPreference getStorageLocationPreference(SharedPreferences preferences, Application application) {
    return new StringPreference(preferences, application.getString(R.string.pref_key_storage_location),
        StorageUtils.getStorageDirs()[0]);
  }

  static BooleanPreference getAutoRotatePreference(SharedPreferences preferences, Application application) {
    return new BooleanPreference(preferences,
        application.getString(R.string.pref_key_auto_rotate),
        application.getResources().getBoolean(R.bool.pref_default_auto_rotate));
  }

  /**
   * The default is recordingsUri() converted to a string, recomputed each time the wrapper is
   * built.
   */
  static StringPreference getFileDescriptorPreference(SharedPreferences preferences, Application application) {
    return new StringPreference(preferences, application.getString(R.string.pref_key_file_descriptor),
        StorageUtils.recordingsUri().toString());
  }
}
