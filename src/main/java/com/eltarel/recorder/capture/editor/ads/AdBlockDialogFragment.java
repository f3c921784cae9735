package com.eltarel.recorder.capture.editor.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.eltarel.recorder.capture.editor.R;

/**
 * Both buttons only forward to the host through AdBlockDialogListener, so each outcome is handled
 * by the host.
 */
public class AdBlockDialogFragment extends DialogFragment {

  // Static
  // --------------------------------------------------------------------------

  public static final String TAG = "com.eltarel.recorder.capture.editor.ads.c";

  // Listener
  // --------------------------------------------------------------------------

  public interface AdBlockDialogListener {

    /**
     * Called when the "now" button is pressed.
     */
    public void onNowClicked(DialogFragment dialogFragment);

    /**
     * Called when the "later" button is pressed.
     */
    public void onLaterClicked(DialogFragment dialogFragment);

  }

  // Fragment.Lifecycle
  // --------------------------------------------------------------------------

  private AdBlockDialogListener listener;

  /**
   * The context must implement AdBlockDialogListener. Otherwise this throws a ClassCastException
   * naming the context, with the failed cast as its cause.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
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
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getString(R.string.adblock_title))
           .setMessage(getString(R.string.adblock_message))
           .setPositiveButton(R.string.now, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               // listener is only set in onAttach(Context), so it is null if that has not run.
               listener.onNowClicked(AdBlockDialogFragment.this);
             }
           })
           .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               listener.onLaterClicked(AdBlockDialogFragment.this);
             }
           });
    // Create the AlertDialog object and return it
    return builder.create();
  }
}
