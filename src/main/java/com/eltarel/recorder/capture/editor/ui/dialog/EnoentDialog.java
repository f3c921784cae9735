package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v7.app.d_2;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.ui.prefs.SettingsActivity;

/**
 * Offers a way into this app's settings, or into another app that is looked up by package name.
 */
public class EnoentDialog extends h {

    public static final String TAG = EnoentDialog.class.getName();

    @Override
    public Dialog c(Bundle savedInstanceState) {
        d_2.a_2 builder = new d_2.a_2(p());
        builder.a(a(R.string.enoent_title))
                .b(R.string.enoent_message)
                .c(R.string.okay, null)
                .a(a(R.string.action_settings), (dialogInterface,which) -> {
                    // Opens SettingsActivity inside this app.
                    a(new Intent(p(), SettingsActivity.class));
                })
                .b(a(R.string.supersu), (dialogInterface,which) -> {
                    // getLaunchIntentForPackage also returns null for an installed package that
                    // has no launcher entry.
                    Intent launchIntent = p().getPackageManager().getLaunchIntentForPackage("eu.chainfire.supersu");
                    // The package may not be installed
                    if (launchIntent != null) {
                        a(launchIntent);
                    }
                });
        return builder.b();
    }
}
