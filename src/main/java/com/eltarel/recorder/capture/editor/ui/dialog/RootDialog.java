package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v7.app.d_2;

import com.eltarel.recorder.capture.editor.R;

/**
 * Three-button prompt. Retry, Cancel and Help map to onNowClicked, onLaterClicked and onHelp on
 * the host.
 */
public class RootDialog extends h {

    public static final String TAG = RootDialog.class.getName();

    private RootDialogListener listener;

    public RootDialog() {
        // Required empty public constructor
    }

    @Override
    public void a(Context context) {
        super.a(context);

        // The host context must implement RootDialogListener. Otherwise this fails with a
        // ClassCastException that names the context and keeps the original cause.
        try {
            this.listener = (RootDialogListener) context;
        } catch (ClassCastException classCastException) {
            throw (ClassCastException) new ClassCastException(context.toString() + " must implement RootDialogListener")
                    .initCause(classCastException);
        }
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        d_2.a_2 builder = new d_2.a_2(p());
        builder.a(a(R.string.root_dialog_title))
                .b(R.string.root_dialog_message)
                .a(R.string.retry, (dialog, which) -> listener.onNowClicked(RootDialog.this))
                .b(R.string.cancel, (dialog, which) -> listener.onLaterClicked(RootDialog.this))
                .c(R.string.help, (dialog, which) -> listener.onHelp(RootDialog.this));
        return builder.b();
    }

    public interface RootDialogListener {
        void onNowClicked(h dialog);
        void onLaterClicked(h dialog);
        void onHelp(h dialog);
    }
}
