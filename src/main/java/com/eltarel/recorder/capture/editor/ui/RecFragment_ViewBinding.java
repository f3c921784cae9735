/*
 * Wires a RecFragment to its layout. The constructor finds each required view by id, casts it into
 * the fragment's fields and attaches listeners that forward clicks and focus changes to the
 * fragment's handler methods. Views that carry listeners are kept in fields, so unbind can detach
 * those listeners and drop both the views and the fragment's references.
 */
package com.eltarel.recorder.capture.editor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltarel.recorder.capture.editor.R;

public class RecFragment_ViewBinding implements Unbinder {
  private RecFragment target;

  /**
   * One field for each view that has a listener; unbind uses these to remove that listener.
   */
  private View recordButtonView;
  private View bitrateView;
  private View durationView;
  private View audioView;
  private View sizeView;

  public RecFragment_ViewBinding(final RecFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recButton, "field 'mRecordButton' and method 'onRecordButtonClick'");
    target.mRecordButton = Utils.castView(view, R.id.recButton, "field 'mRecordButton'", Button.class);
    recordButtonView = view;
    // DebouncingOnClickListener calls doClick, which forwards the click to the fragment's handler,
    // and it drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecordButtonClick();
      }
    });
    // Width and height get no listener here, so their views are not kept for unbind.
    target.mWidthEditText = Utils.findRequiredViewAsType(source, R.id.widthEditText, "field 'mWidthEditText'", EditText.class);
    target.mHeightEditText = Utils.findRequiredViewAsType(source, R.id.heightEditText, "field 'mHeightEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bitrateEditText, "field 'mBitrateEditText' and method 'onRightGravityEditTextFocusChanged'");
    target.mBitrateEditText = Utils.castView(view, R.id.bitrateEditText, "field 'mBitrateEditText'", EditText.class);
    bitrateView = view;
    // A plain focus listener with no debouncing, passing the view and the focus flag straight
    // through.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onRightGravityEditTextFocusChanged(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.durationButton, "field 'mDurationButton' and method 'onDurationClick'");
    target.mDurationButton = Utils.castView(view, R.id.durationButton, "field 'mDurationButton'", TextView.class);
    durationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDurationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.audioCheckedTextView, "field 'mAudioCheckedTextView' and method 'onAudioToggle'");
    target.mAudioCheckedTextView = Utils.castView(view, R.id.audioCheckedTextView, "field 'mAudioCheckedTextView'", CheckedTextView.class);
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is a CheckedTextView before onAudioToggle
        // receives it.
        target.onAudioToggle(Utils.castParam(v, "doClick", 0, "onAudioToggle", 0, CheckedTextView.class));
      }
    });
    target.mFilenameEditText = Utils.findRequiredViewAsType(source, R.id.filenameEditText, "field 'mFilenameEditText'", EditText.class);
    // sizeText is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.sizeText, "method 'onSizeClicked'");
    sizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSizeClicked();
      }
    });
    // The same width and height views are looked up again to fill the list field used for the hint
    // scaling.
    target.mSizeFields = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.widthEditText, "field 'mSizeFields'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.heightEditText, "field 'mSizeFields'", EditText.class));
  }

  @Override
  public void unbind() {
    RecFragment target = this.target;
    // Reading target and then setting it to null makes a second unbind throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordButton = null;
    target.mWidthEditText = null;
    target.mHeightEditText = null;
    target.mBitrateEditText = null;
    target.mDurationButton = null;
    target.mAudioCheckedTextView = null;
    target.mFilenameEditText = null;
    target.mSizeFields = null;

    // Removing each listener stops the views from keeping a reference to the fragment after
    // unbind.
    recordButtonView.setOnClickListener(null);
    recordButtonView = null;
    bitrateView.setOnFocusChangeListener(null);
    bitrateView = null;
    durationView.setOnClickListener(null);
    durationView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    sizeView.setOnClickListener(null);
    sizeView = null;
  }
}
