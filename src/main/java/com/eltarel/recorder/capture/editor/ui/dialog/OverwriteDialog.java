/*
 * Asks whether to replace an existing file, naming the file in the message, and reports the answer
 * to the host through OverwriteDialogListener. newInstance stores the name in the arguments
 * bundle, onCreate reads it back, and onCreateDialog formats it into the message. Because the name
 * lives in the arguments, it survives when the fragment is recreated. onAttach checks that the
 * host implements the listener.
 */
package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.eltarel.recorder.capture.editor.R;

public class OverwriteDialog extends DialogFragment {

    public static final String TAG = "com.eltarel.recorder.capture.editor.ui.dialog.i";

    private OverwriteDialogListener listener;

    private String filename;

    public OverwriteDialog() {
        // Required empty public constructor
    }

    /**
     * Use this factory rather than the bare constructor, which sets no arguments and so leaves
     * filename null.
     */
    public static OverwriteDialog newInstance(String filename) {
        OverwriteDialog dialog = new OverwriteDialog();
        Bundle args = new Bundle();
        args.putString("filename", filename);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            this.listener = (OverwriteDialogListener) context;
        } catch (ClassCastException classCastException) {
            throw (ClassCastException) new ClassCastException(context.toString()
                    + " must implement OverwriteDialogListener")
                    .initCause(classCastException);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Checking for the key leaves filename null instead of failing when the arguments are
        // missing.
        if(args != null && args.containsKey("filename")) {
            filename = args.getString("filename");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Replace calls onNowClicked and cancel calls onLaterClicked; closing the dialog with back
        // calls neither.
        builder.setTitle(R.string.exists_title)
                .setMessage(getString(R.string.exists_message, filename))
                .setPositiveButton(R.string.replace, (dialog, which) -> listener.onNowClicked(OverwriteDialog.this))
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onLaterClicked(OverwriteDialog.this));
        return builder.create();
    }

    public interface OverwriteDialogListener {
        void onNowClicked(DialogFragment dialog);
        void onLaterClicked(DialogFragment dialog);
    }
}
