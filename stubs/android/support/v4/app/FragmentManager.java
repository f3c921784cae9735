// Stand-in for the support library's FragmentManager (an AAR this build cannot use), wrapping the platform FragmentManager.
package android.support.v4.app;

public class FragmentManager {
  private final android.app.FragmentManager manager;

  public FragmentManager(android.app.FragmentManager manager) {
    this.manager = manager;
  }

  public android.app.Fragment findFragmentByTag(String tag) {
    return manager.findFragmentByTag(tag);
  }

  /** The wrapped platform manager. */
  public android.app.FragmentManager getPlatformManager() {
    return manager;
  }
}
