// Stand-in for the design library's Snackbar (an AAR this build cannot use), a plain bar added to the nearest FrameLayout.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message bar with an optional action, shown at the bottom of the nearest FrameLayout around
 * the given view. It dismisses itself when the action is clicked or when its duration runs out.
 */
public final class Snackbar {
  /** Durations: -2 stays until dismissed, -1 is short, 0 is long; a positive value is in ms. */
  private static final int LENGTH_INDEFINITE = -2;
  private static final int LENGTH_SHORT = -1;
  private static final int LENGTH_LONG = 0;

  /** Dismiss events passed to the callback. */
  private static final int EVENT_ACTION = 1;
  private static final int EVENT_TIMEOUT = 2;

  private final ViewGroup parent;
  private final LinearLayout bar;
  private final Button actionView;
  private final int duration;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable timeout = () -> dismiss(EVENT_TIMEOUT);
  private Callback callback;
  private boolean dismissed;

  private Snackbar(ViewGroup parent, CharSequence text, int duration) {
    this.parent = parent;
    this.duration = duration;

    bar = new LinearLayout(parent.getContext());
    bar.setOrientation(LinearLayout.HORIZONTAL);
    bar.setGravity(Gravity.CENTER_VERTICAL);
    bar.setBackgroundColor(0xFF323232);

    TextView messageView = new TextView(parent.getContext());
    messageView.setText(text);
    messageView.setTextColor(Color.WHITE);
    bar.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

    actionView = new Button(parent.getContext());
    actionView.setVisibility(View.GONE);
    bar.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /** The message is a string resource. */
  public static Snackbar make(View view, int resId, int duration) {
    // Walks up to the nearest FrameLayout. The design library's Snackbar instead prefers a
    // CoordinatorLayout or the window's content view on the way up.
    ViewGroup parent = findParent(view);
    if (parent == null) {
      throw new IllegalArgumentException("No FrameLayout found around the given view.");
    }
    return new Snackbar(parent, view.getResources().getText(resId), duration);
  }

  /** Clicking runs the listener and dismisses the bar. */
  public Snackbar setAction(int resId, View.OnClickListener listener) {
    if (listener == null) {
      actionView.setVisibility(View.GONE);
      actionView.setOnClickListener(null);
      return this;
    }
    actionView.setText(resId);
    actionView.setVisibility(View.VISIBLE);
    actionView.setOnClickListener(v -> {
      listener.onClick(v);
      dismiss(EVENT_ACTION);
    });
    return this;
  }

  public Snackbar setCallback(Callback callback) {
    this.callback = callback;
    return this;
  }

  /**
   * Adds the bar at once with no animation. The design library's Snackbar queues through a shared
   * manager, so that only one shows at a time.
   */
  public void show() {
    if (dismissed || bar.getParent() != null) {
      return;
    }
    parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    if (duration != LENGTH_INDEFINITE) {
      long delay = duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration;
      handler.postDelayed(timeout, delay);
    }
  }

  private void dismiss(int event) {
    if (dismissed) {
      return;
    }
    dismissed = true;
    handler.removeCallbacks(timeout);
    parent.removeView(bar);
    if (callback != null) {
      callback.onDismissed(this, event);
    }
  }

  /** The given view itself or its nearest FrameLayout ancestor. */
  private static ViewGroup findParent(View view) {
    if (view instanceof FrameLayout) {
      return (FrameLayout) view;
    }
    ViewParent parent = view.getParent();
    while (parent != null) {
      if (parent instanceof FrameLayout) {
        return (FrameLayout) parent;
      }
      parent = parent.getParent();
    }
    return null;
  }

  public static class Callback {
    /**
     * The event is 0 swipe, 1 action, 2 timeout or 3 manual (this stand-in only sends 1
     * and 2).
     */
    public void onDismissed(Snackbar bar, int event) {
    }
  }
}
