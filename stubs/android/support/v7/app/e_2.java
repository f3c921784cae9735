// Stand-in for the appcompat AppCompatActivity (an AAR this build cannot use), built on the platform Activity.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.a.n;
import android.support.v7.widget.Toolbar;

public class e_2 extends Activity {

  /** The platform fragment manager, wrapped. */
  public n f() {
    return new n(getFragmentManager());
  }

  /** The action bar, or null when the window has none. */
  public a_2 g() {
    ActionBar actionBar = getActionBar();
    return actionBar == null ? null : new a_2(actionBar);
  }

  /** setActionBar; the theme must not supply a window action bar. */
  public void setSupportActionBar(Toolbar toolbar) {
    setActionBar(toolbar);
  }
}
