package com.eltarel.recorder.capture.editor.ads;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v7.app.d_2;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.ui.dialog.ProDialog;

/**
 * Offers removing the ads through the pro upgrade; the host's billing handles "now".
 */
public class RemoveAdsDialog extends h {

  public static final String TAG = "com.eltarel.recorder.capture.editor.ads.RemoveAdsDialog";

  @Override
  public Dialog c(Bundle savedInstanceState) {
    final ProDialog.ProDialogListener listener = (ProDialog.ProDialogListener) p();
    return new d_2.a_2(p())
        .a(a(R.string.app_name) + " " + a(R.string.pro))
        .b(R.string.pro_message)
        .a(R.string.now, (dialog, which) -> listener.onNowClicked(RemoveAdsDialog.this))
        .b(R.string.later, (dialog, which) -> listener.onLaterClicked(RemoveAdsDialog.this))
        .b();
  }
}
