/*
 * Shows an error dialog with three exits. The neutral button only closes it, the positive button
 * opens SettingsActivity, and the negative button launches another app by a fixed package name. It
 * needs no listener from the host, because each action starts an activity from this fragment.
 */
package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.ui.prefs.SettingsActivity;

public class EnoentDialog extends DialogFragment {

    public static final String TAG = "com.eltarel.recorder.capture.editor.ui.dialog.e";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.enoent_title))
                .setMessage(R.string.enoent_message)
                .setNeutralButton(R.string.okay, null)
                .setPositiveButton(getString(R.string.action_settings), (dialogInterface,which) -> {
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                })
                .setNegativeButton(getString(R.string.supersu), (dialogInterface,which) -> {
                    // getLaunchIntentForPackage returns null when that package has no launchable
                    // activity; the click then just closes the dialog.
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("eu.chainfire.supersu");
                    // The package may not be installed
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    }
                });
        return builder.create();
    }
}
