// Stand-in for Answers (an AAR this build cannot use): logs each event it receives, with its attributes, under "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
  private static final String TAG = "Answers";
  private static final Answers INSTANCE = new Answers();

  private Answers() {
  }

  public static Answers getInstance() {
    return INSTANCE;
  }

  public void logCustom(CustomEvent event) {
    // Only logs; the Answers kit sends events to its service.
    Log.i(TAG, "custom event: " + event);
  }

  public void logContentView(ContentViewEvent event) {
    Log.i(TAG, "content view: " + event);
  }
}
