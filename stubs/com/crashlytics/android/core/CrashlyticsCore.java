// Stand-in for the Crashlytics core kit (an AAR this build cannot use): writes keys, log lines and exceptions to android.util.Log under "Crashlytics".
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
  private static final String TAG = "Crashlytics";
  private final boolean disabled;

  CrashlyticsCore(boolean disabled) {
    this.disabled = disabled;
  }

  /** Builds the core kit. */
  public static class Builder {
    private boolean disabled;

    public Builder disabled(boolean disabled) {
      this.disabled = disabled;
      return this;
    }

    public CrashlyticsCore build() {
      return new CrashlyticsCore(disabled);
    }
  }

  public void setString(String key, String value) {
    key(key, value);
  }

  public void setBool(String key, boolean value) {
    key(key, value);
  }

  public void setInt(String key, int value) {
    key(key, value);
  }

  public void setLong(String key, long value) {
    key(key, value);
  }

  /** Logs a line at the given priority. */
  public void log(int priority, String tag, String message) {
    if (disabled) {
      return;
    }
    int level = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, priority));
    Log.println(level, TAG, "log " + tag + ": " + message);
  }

  public void logException(Throwable throwable) {
    if (!disabled) {
      // Only writes to logcat, whereas the real kit records the throwable as a non-fatal issue and
      // sends it with its crash reports.
      Log.e(TAG, "exception: " + throwable, throwable);
    }
  }

  private void key(String key, Object value) {
    if (!disabled) {
      // Keys only go to logcat here, whereas the real kit attaches them to its crash reports.
      Log.i(TAG, "key " + key + "=" + value);
    }
  }
}
