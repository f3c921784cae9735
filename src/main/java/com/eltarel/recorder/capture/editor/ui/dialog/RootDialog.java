/*
 * Shows a dialog with retry, cancel and help buttons and reports the chosen one to the host
 * activity through RootDialogListener. onAttach makes sure the host implements the listener, so
 * the button handlers can call it directly.
 */
package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.eltarel.recorder.capture.editor.R;

public class RootDialog extends DialogFragment {

    public static final String TAG = "com.eltarel.recorder.capture.editor.ui.dialog.p";

    private RootDialogListener listener;

    public RootDialog() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            this.listener = (RootDialogListener) context;
        } catch (ClassCastException classCastException) {
            throw (ClassCastException) new ClassCastException(context.toString() + " must implement RootDialogListener")
                    .initCause(classCastException);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Retry calls onNowClicked, cancel calls onLaterClicked and help calls onHelp. AlertDialog
        // closes after any of these buttons, so the host has to show any follow-up dialog itself.
        builder.setTitle(getString(R.string.root_dialog_title))
                .setMessage(R.string.root_dialog_message)
                .setPositiveButton(R.string.retry, (dialog, which) -> listener.onNowClicked(RootDialog.this))
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onLaterClicked(RootDialog.this))
                .setNeutralButton(R.string.help, (dialog, which) -> listener.onHelp(RootDialog.this));
        return builder.create();
    }

    /**
     * There is one callback per button; a back press calls none of them.
     */
    public interface RootDialogListener {
        void onNowClicked(DialogFragment dialog);
        void onLaterClicked(DialogFragment dialog);
        void onHelp(DialogFragment dialog);
    }
}
