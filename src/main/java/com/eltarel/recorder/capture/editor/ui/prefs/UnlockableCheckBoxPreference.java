/*
 * Checkbox preference that can be locked. While locked, its row is drawn disabled and a click goes
 * to the lock listener instead of toggling, so the stored value cannot change.
 */
package com.eltarel.recorder.capture.editor.ui.prefs;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class UnlockableCheckBoxPreference extends CheckBoxPreference implements Unlockable {

  /**
   * Starts unlocked, so the box behaves normally until setUnlocked(false) is called.
   */
  protected boolean unlocked = true;

  private UnlockListener lockListener;

  public UnlockableCheckBoxPreference(Context context) {
    super(context);
  }

  public UnlockableCheckBoxPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UnlockableCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onBindView(View view) {
    super.onBindView(view);
    // Combines with isEnabled, so a box disabled elsewhere, such as the notification-status box,
    // stays greyed even when unlocked.
    setViewEnabledRecursive(view, isEnabled() && unlocked);
  }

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
    // notifyChanged rebinds the row, so onBindView reapplies the enabled state.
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
