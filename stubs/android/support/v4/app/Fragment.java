// Stand-in for the support library's Fragment (an AAR this build cannot use), built on the platform DialogFragment.
package android.support.v4.app;

/**
 * The lifecycle callbacks and accessors are the platform's own, so getFragmentManager returns the
 * platform manager. When added into a container the platform DialogFragment shows no dialog, so
 * this acts as a plain fragment there.
 */
public class Fragment extends android.app.DialogFragment {
}
