// Stand-in for the support library's DialogFragment (an AAR this build cannot use), built on the Fragment stand-in.
package android.support.v4.a;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class h extends Fragment {

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return c(savedInstanceState);
  }

  /** onCreateDialog. */
  public Dialog c(Bundle savedInstanceState) {
    return super.onCreateDialog(savedInstanceState);
  }

  /** getDialog. */
  public Dialog c() {
    return getDialog();
  }

  /** dismiss. */
  public void b() {
    dismiss();
  }

  /** setCancelable. */
  public void b(boolean cancelable) {
    setCancelable(cancelable);
  }

  /** show. */
  public void a(n manager, String tag) {
    show(manager.b(), tag);
  }
}
