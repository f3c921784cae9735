package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v7.app.d_2;

import com.eltarel.recorder.capture.editor.R;

/**
 * Shows the root help text only. It has no listener and its button carries no handler, so nothing
 * is reported back to the host.
 */
public class RootHelpDialog extends h {

    public static final String TAG = RootHelpDialog.class.getName();

    public RootHelpDialog() {
        // Required empty public constructor
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        return new d_2.a_2(p())
                .a(a(R.string.root_help))
                .b(a(R.string.root_help_content))
                .a(R.string.okay, null)
                .b();
    }
}
