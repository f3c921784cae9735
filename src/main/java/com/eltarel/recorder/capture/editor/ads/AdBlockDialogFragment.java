package com.eltarel.recorder.capture.editor.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v7.app.d_2;

import com.eltarel.recorder.capture.editor.R;

/**
 * Both buttons only forward to the host through AdBlockDialogListener, so each outcome is handled
 * by the host.
 */
public class AdBlockDialogFragment extends h {

  // Static
  // --------------------------------------------------------------------------

  public static final String TAG = AdBlockDialogFragment.class.getName();

  // Listener
  // --------------------------------------------------------------------------

  public interface AdBlockDialogListener {

    /**
     * Called when the "now" button is pressed.
     */
    public void onNowClicked(h dialogFragment);

    /**
     * Called when the "later" button is pressed.
     */
    public void onLaterClicked(h dialogFragment);

  }

  // Fragment.Lifecycle
  // --------------------------------------------------------------------------

  private AdBlockDialogListener listener;

  /**
   * The context must implement AdBlockDialogListener. Otherwise this throws a ClassCastException
   * naming the context, with the failed cast as its cause.
   */
  @Override
  public void a(Context context) {
    super.a(context);
    // Verify that the host activity implements the callback interface
    try {
      listener = (AdBlockDialogListener) context;
    } catch (ClassCastException e) {
      // The context doesn't implement the interface, throw exception
      throw (ClassCastException) new ClassCastException(context.toString()
          + " must implement AdBlockDialogListener")
          .initCause(e);
    }
  }

  @Override
  public Dialog c(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    d_2.a_2 builder = new d_2.a_2(p());
    builder.a(a(R.string.adblock_title))
           .b(a(R.string.adblock_message))
           .a(R.string.now, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               // listener is only set in a(Context), so it is null if that has not run.
               listener.onNowClicked(AdBlockDialogFragment.this);
             }
           })
           .b(R.string.later, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               listener.onLaterClicked(AdBlockDialogFragment.this);
             }
           });
    // Create the AlertDialog object and return it
    return builder.b();
  }
}
