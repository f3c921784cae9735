// Stand-in for betterpickers' HmsPickerBuilder (an AAR this build cannot use): shows the hours/minutes/seconds picker dialog.
package com.doomonafireball.betterpickers.hmspicker;

import android.support.v4.app.FragmentManager;

public class HmsPickerBuilder {
  private static final String TAG = "hms_dialog";

  private FragmentManager fragmentManager;
  private int styleResId;
  private HmsPickerDialogFragment.HmsPickerDialogHandler handler;

  /** The support manager, which is what a support fragment's getFragmentManager returns. */
  public HmsPickerBuilder setFragmentManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
    return this;
  }

  /** The theme the dialog's views are built with. */
  public HmsPickerBuilder setStyleResId(int styleResId) {
    this.styleResId = styleResId;
    return this;
  }

  public HmsPickerBuilder addHmsPickerDialogHandler(HmsPickerDialogFragment.HmsPickerDialogHandler handler) {
    // Only the last handler given is kept, whereas the library's builder keeps every handler added
    // and notifies each one.
    this.handler = handler;
    return this;
  }

  /** Shows the dialog with the tag "hms_dialog". */
  public void show() {
    if (fragmentManager == null) {
      throw new IllegalStateException("A fragment manager must be set before showing the picker.");
    }
    HmsPickerDialogFragment dialog = HmsPickerDialogFragment.newInstance(styleResId);
    dialog.setHandler(handler);
    dialog.show(fragmentManager, TAG);
  }
}
