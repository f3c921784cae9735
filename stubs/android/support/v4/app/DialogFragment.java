// Stand-in for the support library's DialogFragment (an AAR this build cannot use), built on the Fragment stand-in.
package android.support.v4.app;

public class DialogFragment extends Fragment {

  /** Shows this dialog through the platform manager that the support one wraps. */
  public void show(FragmentManager manager, String tag) {
    show(manager.getPlatformManager(), tag);
  }
}
