// Stand-in for the support library's Fragment (an AAR this build cannot use), built on the platform DialogFragment.
package android.support.v4.app

/**
 * The lifecycle callbacks and accessors are the platform's own, so getFragmentManager returns the
 * platform manager. When added into a container the platform DialogFragment shows no dialog, so
 * this acts as a plain fragment there.
 *
 * The platform's getActivity and getParentFragment are final, so the support-typed ones that
 * dagger-android-support calls are only in the bytecode (synthetic: Java sources keep seeing the
 * platform ones, and javac adds no bridge that would override a final method).
 */
open class Fragment : android.app.DialogFragment() {

  @JvmSynthetic @JvmName("getActivity")
  fun supportActivity(): FragmentActivity? = super.getActivity() as? FragmentActivity

  @JvmSynthetic @JvmName("getParentFragment")
  fun supportParentFragment(): Fragment? = super.getParentFragment() as? Fragment
}
