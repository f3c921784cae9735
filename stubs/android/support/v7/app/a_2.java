// Stand-in for the appcompat ActionBar (an AAR this build cannot use), wrapping the platform ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a_2 {
  private final ActionBar actionBar;

  public a_2(ActionBar actionBar) {
    this.actionBar = actionBar;
  }

  /** setDisplayHomeAsUpEnabled. */
  public void a(boolean showHomeAsUp) {
    actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
  }
}
