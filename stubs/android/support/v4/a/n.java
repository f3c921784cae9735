// Stand-in for the support library's FragmentManager (an AAR this build cannot use), wrapping the platform FragmentManager.
package android.support.v4.a;

import android.app.Fragment;
import android.app.FragmentManager;

public class n {
  private final FragmentManager manager;

  public n(FragmentManager manager) {
    this.manager = manager;
  }

  /** findFragmentByTag. */
  public Fragment a(String tag) {
    return manager.findFragmentByTag(tag);
  }

  /** The wrapped platform manager. */
  public FragmentManager b() {
    return manager;
  }
}
