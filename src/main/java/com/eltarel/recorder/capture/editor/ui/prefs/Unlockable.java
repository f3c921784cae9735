/*
 * Lets refreshUnlockState lock a preference and set who handles its locked clicks.
 */
package com.eltarel.recorder.capture.editor.ui.prefs;

public interface Unlockable {
  void setUnlocked(boolean unlocked);

  void setLockListener(UnlockListener unlockListener);
}
