// Stand-in for the appcompat AppCompatActivity (an AAR this build cannot use), built on the support library's FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

  /** The action bar, or null when the window has none. */
  public ActionBar getSupportActionBar() {
    // Wraps the platform action bar, where appcompat returns its own delegate's.
    android.app.ActionBar actionBar = getActionBar();
    return actionBar == null ? null : new ActionBar(actionBar);
  }

  /** setActionBar; the theme must not supply a window action bar. */
  public void setSupportActionBar(Toolbar toolbar) {
    setActionBar(toolbar);
  }
}
