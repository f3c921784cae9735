// Stand-in for betterpickers' HmsPickerBuilder (an AAR this build cannot use): shows the hours/minutes/seconds picker dialog.
package com.doomonafireball.betterpickers.hmspicker;

import android.app.FragmentManager;

public class a_2 {
  private static final String TAG = "hms_dialog";

  private FragmentManager fragmentManager;
  private int styleResId;
  private b_2.a_2 handler;

  /** The platform manager, which is what a fragment's getFragmentManager returns here. */
  public a_2 a(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
    return this;
  }

  /** The theme the dialog's views are built with. */
  public a_2 a(int styleResId) {
    this.styleResId = styleResId;
    return this;
  }

  public a_2 a(b_2.a_2 handler) {
    this.handler = handler;
    return this;
  }

  /** Shows the dialog with the tag "hms_dialog". */
  public void a() {
    if (fragmentManager == null) {
      throw new IllegalStateException("A fragment manager must be set before showing the picker.");
    }
    b_2 dialog = b_2.newInstance(styleResId);
    dialog.setHandler(handler);
    dialog.show(fragmentManager, TAG);
  }
}
