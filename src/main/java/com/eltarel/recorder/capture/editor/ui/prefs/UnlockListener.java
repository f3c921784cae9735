/*
 * Callback through which a locked preference, passing itself, asks for an upgrade.
 */
package com.eltarel.recorder.capture.editor.ui.prefs;

import android.preference.Preference;

public interface UnlockListener {
  void showUpgradeDialog(Preference preference);
}
