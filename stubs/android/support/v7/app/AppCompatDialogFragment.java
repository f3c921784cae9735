// Stand-in for appcompat's AppCompatDialogFragment (an AAR this build cannot use), added as the base of dagger-android-support's DaggerAppCompatDialogFragment; the support library's DialogFragment under the appcompat name.
package android.support.v7.app;

import android.support.v4.app.DialogFragment;

/**
 * Empty body: dialogs come out as plain platform dialogs, not the AppCompatDialog that appcompat's
 * class creates.
 */
public class AppCompatDialogFragment extends DialogFragment {
}
