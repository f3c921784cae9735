// Stand-in for ButterKnife's DebouncingOnClickListener (the butterknife runtime is an AAR this build cannot use).
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Drops clicks that arrive before the first one has been handled. The flag is shared by every
 * instance and is set again once the main thread gets to the posted reset.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
  static boolean enabled = true;

  private static final Runnable ENABLE_AGAIN = () -> enabled = true;

  @Override public final void onClick(View v) {
    if (!enabled) {
      return;
    }
    enabled = false;
    // A detached view would hold the reset until it is attached, so post to the main thread then.
    if (v.isAttachedToWindow()) {
      v.post(ENABLE_AGAIN);
    } else {
      new Handler(Looper.getMainLooper()).post(ENABLE_AGAIN);
    }
    doClick(v);
  }

  public abstract void doClick(View v);
}
