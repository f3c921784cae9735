// Stand-in for Firebase Analytics (an AAR this build cannot use): logs events and user properties under "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  private FirebaseAnalytics() {
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  /** Logs the event name and its parameters, sorted by key. */
  @SuppressWarnings("deprecation")
  public void logEvent(String name, Bundle params) {
    StringBuilder text = new StringBuilder("event ").append(name).append(" {");
    if (params != null) {
      List<String> keys = new ArrayList<>(params.keySet());
      Collections.sort(keys);
      for (int i = 0; i < keys.size(); i++) {
        if (i > 0) {
          text.append(", ");
        }
        text.append(keys.get(i)).append('=').append(params.get(keys.get(i)));
      }
    }
    // The event only goes to logcat, whereas Firebase records it for upload.
    Log.i(TAG, text.append('}').toString());
  }

  public void setUserProperty(String name, String value) {
    Log.i(TAG, "user property " + name + "=" + value);
  }

  public static class Param {
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_NAME = "item_name";
    public static final String ITEM_CATEGORY = "item_category";
    public static final String CONTENT_TYPE = "content_type";

    private Param() {
    }
  }

  public static class Event {
    public static final String VIEW_ITEM = "view_item";
    public static final String SELECT_CONTENT = "select_content";

    private Event() {
    }
  }
}
