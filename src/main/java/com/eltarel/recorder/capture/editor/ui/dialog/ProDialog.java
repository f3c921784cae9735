/*
 * Offers the upgrade to pro with now and later buttons. Each click first logs an analytics event
 * through tracker and then notifies the host activity through ProDialogListener. The class extends
 * a Dagger dialog fragment whose onAttach performs injection. tracker is package-private, so
 * ProDialogInjector can assign it. onAttach also checks that the host implements the listener.
 */
package com.eltarel.recorder.capture.editor.ui.dialog;

import dagger.android.support.DaggerAppCompatDialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;

public class ProDialog extends DaggerAppCompatDialogFragment {

    public static final String TAG = "com.eltarel.recorder.capture.editor.ui.dialog.l";

    /**
     * This must be set before any button is pressed, since both click handlers call it without a
     * null check.
     */
    Tracker tracker;

    private ProDialogListener listener;

    public ProDialog() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first, so injection is complete before the listener cast.
        super.onAttach(context);
        try {
            this.listener = (ProDialogListener) context;
        } catch (ClassCastException classCastException) {
            throw (ClassCastException) new ClassCastException(context.toString() + " must implement ProDialogListener")
                    .initCause(classCastException);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name) + " " + getString(R.string.pro))
                .setMessage(R.string.pro_message)
                .setPositiveButton(R.string.now, (dialog, which) -> {
                    // The event is logged before the callback runs, so each tap is recorded
                    // whatever the host does next.
                    tracker.selectContent(AnalyticsEvent.UPGRADE_NOW);
                    listener.onNowClicked(ProDialog.this);
                })
                .setNegativeButton(R.string.later, (dialog, which) -> {
                    tracker.selectContent(AnalyticsEvent.UPGRADE_LATER);
                    listener.onLaterClicked(ProDialog.this);
                });
        return builder.create();
    }


    public interface ProDialogListener {
        void onNowClicked(DialogFragment dialog);
        void onLaterClicked(DialogFragment dialog);
    }
}
