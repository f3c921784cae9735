/*
 * Shows a one-button error dialog. Its title is the app name and the pro label joined by a space,
 * its message is a fixed resource, and its button only closes it.
 */
package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.eltarel.recorder.capture.editor.R;

public class IabErrorDialog extends DialogFragment {

    public static final String TAG = "com.eltarel.recorder.capture.editor.ui.dialog.h";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.app_name) + " " + getString(R.string.pro))
                    .setMessage(R.string.iab_error_message)
                    .setPositiveButton(R.string.okay, null);
            return builder.create();
    }
}
