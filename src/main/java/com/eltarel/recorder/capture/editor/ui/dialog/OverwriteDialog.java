package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v7.app.d_2;

import com.eltarel.recorder.capture.editor.R;

/**
 * Asks whether to replace an existing file. Replace and Cancel map to onNowClicked and
 * onLaterClicked on the host.
 */
public class OverwriteDialog extends h {

    public static final String TAG = OverwriteDialog.class.getName();

    private OverwriteDialogListener listener;

    private String filename;

    public OverwriteDialog() {
        // Required empty public constructor
    }

    /**
     * The file name travels in the arguments Bundle under "filename" because the no-argument
     * constructor must stay. The key must match the one read back when the dialog is created.
     */
    public static OverwriteDialog newInstance(String filename) {
        OverwriteDialog dialog = new OverwriteDialog();
        Bundle args = new Bundle();
        args.putString("filename", filename);
        dialog.g(args);
        return dialog;
    }

    @Override
    public void a(Context context) {
        super.a(context);

        try {
            // The host context must implement OverwriteDialogListener, or this fails with a
            // ClassCastException naming it.
            this.listener = (OverwriteDialogListener) context;
        } catch (ClassCastException classCastException) {
            throw (ClassCastException) new ClassCastException(context.toString()
                    + " must implement OverwriteDialogListener")
                    .initCause(classCastException);
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        Bundle args = l();
        // Without arguments or without the key, filename stays null and is passed to the message
        // as null.
        if(args != null && args.containsKey("filename")) {
            filename = args.getString("filename");
        }
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        d_2.a_2 builder = new d_2.a_2(p());
        builder.a(R.string.exists_title)
                .b(a(R.string.exists_message, filename))
                .a(R.string.replace, (dialog, which) -> listener.onNowClicked(OverwriteDialog.this))
                .b(R.string.cancel, (dialog, which) -> listener.onLaterClicked(OverwriteDialog.this));
        return builder.b();
    }

    public interface OverwriteDialogListener {
        void onNowClicked(h dialog);
        void onLaterClicked(h dialog);
    }
}
