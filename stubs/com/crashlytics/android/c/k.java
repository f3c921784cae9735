// Stand-in for the Crashlytics core kit (an obfuscated library class): writes keys, log lines and exceptions to android.util.Log under "Crashlytics".
package com.crashlytics.android.c;

import android.util.Log;

public class k {
  private static final String TAG = "Crashlytics";
  private final boolean disabled;

  k(boolean disabled) {
    this.disabled = disabled;
  }

  /** Builds the core kit. */
  public static class a_2 {
    private boolean disabled;

    public a_2 a(boolean disabled) {
      this.disabled = disabled;
      return this;
    }

    public k a() {
      return new k(disabled);
    }
  }

  public void a(String key, String value) {
    key(key, value);
  }

  public void a(String key, boolean value) {
    key(key, value);
  }

  public void a(String key, int value) {
    key(key, value);
  }

  public void a(String key, long value) {
    key(key, value);
  }

  /** Logs a line at the given priority. */
  public void a(int priority, String tag, String message) {
    if (disabled) {
      return;
    }
    int level = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, priority));
    Log.println(level, TAG, "log " + tag + ": " + message);
  }

  public void a(Throwable throwable) {
    if (!disabled) {
      Log.e(TAG, "exception: " + throwable, throwable);
    }
  }

  private void key(String key, Object value) {
    if (!disabled) {
      Log.i(TAG, "key " + key + "=" + value);
    }
  }
}
