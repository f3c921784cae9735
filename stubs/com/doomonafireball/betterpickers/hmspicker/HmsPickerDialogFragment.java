// Stand-in for betterpickers' HmsPickerDialogFragment (an AAR this build cannot use): a dialog to pick hours, minutes and seconds within limits.
package com.doomonafireball.betterpickers.hmspicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltarel.recorder.capture.editor.R;

public class HmsPickerDialogFragment extends DialogFragment {
  private static final String ARG_STYLE = "style_res_id";

  private HmsPickerDialogHandler handler;

  /** Told when the picker view is made, and when a time is set. */
  public interface HmsPickerDialogHandler {
    void onDialogHmsSet(int reference, int hours, int minutes, int seconds);

    /** Called once the picker view is made, so the handler can fill it and set limits. */
    void onPickerViewCreated(View view);
  }

  public HmsPickerDialogFragment() {
  }

  static HmsPickerDialogFragment newInstance(int styleResId) {
    HmsPickerDialogFragment dialog = new HmsPickerDialogFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_STYLE, styleResId);
    dialog.setArguments(args);
    return dialog;
  }

  void setHandler(HmsPickerDialogHandler handler) {
    this.handler = handler;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    int style = getArguments() == null ? 0 : getArguments().getInt(ARG_STYLE);
    Context context = style == 0 ? getActivity() : new ContextThemeWrapper(getActivity(), style);

    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
    root.setPadding(padding, padding, padding, 0);

    HmsView hmsView = new HmsView(context);
    hmsView.setId(R.id.hms_text);
    hmsView.setGravity(Gravity.CENTER);
    hmsView.setTextSize(32);
    root.addView(hmsView, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    HmsPicker picker = new HmsPicker(context);
    picker.setId(R.id.hms_picker);
    root.addView(picker, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    if (handler != null) {
      handler.onPickerViewCreated(root);
    }
    picker.setHmsView(hmsView);
    picker.setTime(hmsView.getHours(), hmsView.getMinutes(), hmsView.getSeconds());

    AlertDialog dialog = new AlertDialog.Builder(context)
        .setView(root)
        .setPositiveButton("Set", null)
        .setNegativeButton(android.R.string.cancel, null)
        .create();
    // Set is handled here rather than by the builder, so a refused time keeps the dialog open.
    dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setOnClickListener(button -> onSet(picker)));
    return dialog;
  }

  private void onSet(HmsPicker picker) {
    int hours = picker.getHours();
    int minutes = picker.getMinutes();
    int seconds = picker.getSeconds();
    int total = hours * 3600 + minutes * 60 + seconds;
    if (total > picker.getMaxTime()) {
      String message = picker.getMaxTimeMessage();
      if (message != null) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
      }
      return;
    }
    if (total < picker.getMinTime()) {
      return;
    }
    if (handler != null) {
      // The reference is always 0 here, whereas the library passes the reference that was set on
      // its builder.
      handler.onDialogHmsSet(0, hours, minutes, seconds);
    }
    dismiss();
  }
}
