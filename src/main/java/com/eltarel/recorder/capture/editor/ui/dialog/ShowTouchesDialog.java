/*
 * Shows a message with two buttons: one opens the system developer settings screen and the other
 * only closes the dialog. Unlike the other dialogs here, it extends the framework DialogFragment,
 * so it has to be shown through the framework fragment manager rather than the support one.
 */
package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.eltarel.recorder.capture.editor.R;

public class ShowTouchesDialog extends DialogFragment {

    public static final String TAG = "com.eltarel.recorder.capture.editor.ui.dialog.u";

    public ShowTouchesDialog() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments, so this does the same as calling the constructor.
     */
    public static ShowTouchesDialog newInstance() {
        ShowTouchesDialog fragment = new ShowTouchesDialog();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.show_touches_title))
                .setMessage(getString(R.string.show_touches_message))
                .setNeutralButton(R.string.action_settings, (dialogInterface,which) -> {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                })
                .setPositiveButton(R.string.okay, null)
                .create();
    }
}
