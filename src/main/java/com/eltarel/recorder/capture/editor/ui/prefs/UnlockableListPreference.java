/*
 * List preference with the same locking as the checkbox version. While locked, the row looks
 * disabled and a click goes to the lock listener instead of opening the choice dialog.
 */
package com.eltarel.recorder.capture.editor.ui.prefs;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class UnlockableListPreference extends ListPreference implements Unlockable {

  protected boolean unlocked = true;

  private UnlockListener lockListener;

  public UnlockableListPreference(Context context) {
    super(context);
  }

  public UnlockableListPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onBindView(View view) {
    super.onBindView(view);
    // The row is enabled only when the preference is both enabled and unlocked.
    setViewEnabledRecursive(view, isEnabled() && unlocked);
  }

  /**
   * Walks the whole view tree so the title, summary and every child share the state.
   */
  protected void setViewEnabledRecursive(View view, boolean enabled) {
    view.setEnabled(enabled);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        setViewEnabledRecursive(group.getChildAt(i), enabled);
      }
    }
  }

  @Override public void setUnlocked(boolean unlocked) {
    this.unlocked = unlocked;
    // Triggers a rebind so onBindView applies the new lock state.
    notifyChanged();
  }

  @Override protected void onClick() {
    if (unlocked) {
      super.onClick();
    } else if (lockListener != null) {
      lockListener.showUpgradeDialog(this);
    }
  }

  @Override public void setLockListener(UnlockListener lockListener) {
    this.lockListener = lockListener;
  }
}
