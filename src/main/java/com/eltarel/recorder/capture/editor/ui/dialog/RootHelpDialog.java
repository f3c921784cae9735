/*
 * Shows help text from resources in a dialog whose single button only closes it. It needs nothing
 * from the host and keeps no state.
 */
package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.eltarel.recorder.capture.editor.R;

public class RootHelpDialog extends DialogFragment {

    public static final String TAG = "com.eltarel.recorder.capture.editor.ui.dialog.t";

    public RootHelpDialog() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.root_help))
                .setMessage(getString(R.string.root_help_content))
                .setPositiveButton(R.string.okay, null)
                .create();
    }
}
