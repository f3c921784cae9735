package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v7.app.d_2;

import com.eltarel.recorder.capture.editor.R;

/**
 * Informational only. The title joins the app name and the pro label with a space, and the button
 * has no handler of its own.
 */
public class IabErrorDialog extends h {

    public static final String TAG = IabErrorDialog.class.getName();

    @Override
    public Dialog c(Bundle savedInstanceState) {
            d_2.a_2 builder = new d_2.a_2(p());
            builder.a(a(R.string.app_name) + " " + a(R.string.pro))
                    .b(R.string.iab_error_message)
                    .a(R.string.okay, null);
            return builder.b();
    }
}
