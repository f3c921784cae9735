// Stand-in for Answers (an obfuscated library class): logs each event it receives, with its attributes, under "Answers".
package com.crashlytics.android.a;

import android.util.Log;

public class b_2 {
  private static final String TAG = "Answers";
  private static final b_2 INSTANCE = new b_2();

  private b_2() {
  }

  public static b_2 c() {
    return INSTANCE;
  }

  public void a(n event) {
    Log.i(TAG, "custom event: " + event);
  }

  public void a(m event) {
    Log.i(TAG, "content view: " + event);
  }
}
