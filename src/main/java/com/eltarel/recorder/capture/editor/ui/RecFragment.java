/*
 * Screen for entering recording settings (size, bit rate, duration, audio and file name) that
 * turns them into a RecordConfig and hands it to the host activity when the record button is
 * pressed. Views are bound in onCreateView and released in onDestroyView, and at creation the
 * starred preset, or a default config when none is starred, fills the fields. While resumed, the
 * fragment listens on the bus for state events and switches the button between start and stop. The
 * recording flag it keeps decides whether a press sends a new config or null.
 */
package com.eltarel.recorder.capture.editor.ui;

import dagger.android.support.DaggerFragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.RecService;
import com.eltarel.recorder.capture.editor.data.events.IntHolder;
import com.eltarel.recorder.capture.editor.data.dao.Preset;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.data.resolution.Resolution;
import com.eltarel.recorder.capture.editor.util.ServiceUtils;
import com.doomonafireball.betterpickers.hmspicker.HmsPicker;
import com.doomonafireball.betterpickers.hmspicker.HmsView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.StringPreference;

public class RecFragment extends DaggerFragment implements com.doomonafireball.betterpickers.hmspicker.HmsPickerDialogFragment.HmsPickerDialogHandler {
  /**
   * Recording length in seconds, 300 (00:05:00) until setDuration changes it; only setDuration
   * writes it, and it seeds the picker and goes into each built config.
   */
  private int durationSeconds = 300;
  /**
   * Set by updateUi; when true, a record press sends null instead of building a config.
   */
  private boolean recording;

  @BindView(R.id.recButton) Button mRecordButton;
  @BindView(R.id.widthEditText) EditText mWidthEditText;
  @BindView(R.id.heightEditText) EditText mHeightEditText;
  @BindView(R.id.bitrateEditText) EditText mBitrateEditText;
  @BindView(R.id.durationButton) TextView mDurationButton;
  @BindView(R.id.audioCheckedTextView) CheckedTextView mAudioCheckedTextView;
  @BindView(R.id.filenameEditText) EditText mFilenameEditText;
  /**
   * The width and height fields again as a list, so that hintScaler can be applied to both at
   * once.
   */
  @BindViews({ R.id.widthEditText, R.id.heightEditText }) List<EditText> mSizeFields;

  /**
   * Both string preferences are read by applyPreset and buildConfig, so they must be set before
   * onCreateView runs.
   */
  StringPreference fileDescriptorPreference;
  StringPreference storageLocationPreference;
  com.squareup.otto.Bus bus;
  BooleanPreference autoRotatePreference;

  private Unbinder unbinder;

  /**
   * Fails at attach time, keeping the original cause, if the host does not implement
   * RecFragmentListener, so later record presses can use listener without a cast.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      listener = (RecFragmentListener) activity;
    } catch (ClassCastException e) {
      throw (ClassCastException) new ClassCastException(activity.toString()
          + " must implement RecFragmentListener").initCause(e);
    }
  }

  @OnClick void onSizeClicked() {
    // Fills width and height with the display's own resolution, replacing whatever was typed.
    Resolution res = Resolution.fromDisplay(getActivity());
    mWidthEditText.setText(String.format(Locale.getDefault(), "%d", res.getWidth()));
    mHeightEditText.setText(String.format(Locale.getDefault(), "%d", res.getHeight()));
  }
  @OnClick void onDurationClick() {
    // Opens the picker with this fragment as handler, so onPickerViewCreated seeds it and
    // onDialogHmsSet receives the result.
    new com.doomonafireball.betterpickers.hmspicker.HmsPickerBuilder()
            .setFragmentManager(getFragmentManager())
        .setStyleResId(R.style.HmsPicker_Rec)
        .addHmsPickerDialogHandler(this)
        .show();
  }

  @Override public void onDialogHmsSet(int reference, int hours, int minutes, int seconds) {
    // Converts the picked time to seconds; for example, 1 h 2 min 5 s gives (1*60+2)*60+5 = 3725.
    setDuration(((hours * 60) + minutes) * 60 + seconds);
  }

  @Override public void onPickerViewCreated(View view) {
    // Splits the current duration into the digits the picker shows; for 3725 seconds this gives
    // hours 1, minute digits 0 and 2, and second digits 0 and 5.
    int hours = durationSeconds / 3600;
    int minutesH = (durationSeconds % 3600) / 60 / 10;
    int minutesL = (durationSeconds % 3600) / 60 % 10;
    int secondsH = (durationSeconds % 60) / 10;
    int secondsL = (durationSeconds % 60) % 10;
    ((HmsView) view.findViewById(R.id.hms_text)).setTime(hours, minutesH, minutesL, secondsH, secondsL);

    // Cap the picker at one hour and pass the text explaining the cap.
    String maxDurationMsg = getString(R.string.max_duration_format, new Object[] {formatDuration(3600)});
    HmsPicker picker = (HmsPicker) view.findViewById(R.id.hms_picker);
    picker.setMinTime(1);
    picker.setMaxTime(3600, maxDurationMsg);
  }

  @OnClick void onAudioToggle(CheckedTextView view) {
    // Only flips the checked state; buildConfig reads it later as the audio setting.
    view.toggle();
  }

  @OnClick void onRecordButtonClick() {
    // Validation runs whether recording or not; while recording, the listener receives null
    // instead of a new config.
    if (!validateInputs()) return;
    RecordConfig config = !recording ? buildConfig() : null;
    listener.onRecordRequested(config);
  }

  @OnFocusChange void onRightGravityEditTextFocusChanged(View editText, boolean focus) {
    // Move the cursor to the end when focused, so the user sees the last characters in the field
    if (focus) ((EditText) editText).setSelection(((EditText) editText).getText().length());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_main_table, container, false);
    unbinder = ButterKnife.bind(this, root);

    // Setup fields
    mBitrateEditText.setFilters(new InputFilter[] {
        new RangeInputFilter(1, 100, mBitrateEditText, String.format(getString(R.string.bitrate_filter),
            "bitrate", 1, 100))
    });
    // Limits file names to the characters that UsernameFilterGeneric accepts.
    mFilenameEditText.setFilters(new InputFilter[] {
        new LoginFilter.UsernameFilterGeneric(),
    });
    // Shrinks both size hints to 80% of the text size.
    ButterKnife.apply(mSizeFields, hintScaler, 0.8f /* amount */);

    // Relies on the storage and descriptor preferences being set already, since applyPreset reads
    // them.
    applyPreset(Preset.getStarred());
    return root;
  }

  @Override public void onStart() {
    super.onStart();

    if (autoRotatePreference.get()) {
      // Re-apply the entered size for the current orientation.
      String widthEdit = mWidthEditText.getText().toString();
      String heightEdit = mHeightEditText.getText().toString();
      // An empty field is passed on as -1, and any result of -1 or less is written back as empty
      // text, so blank fields stay blank.
      int width = TextUtils.isEmpty(widthEdit) ? -1 : Integer.parseInt(widthEdit);
      int height = TextUtils.isEmpty(heightEdit) ? -1 : Integer.parseInt(heightEdit);

      Resolution res = new Resolution(width, height).forOrientation(getActivity());
      width = res.getWidth();
      height = res.getHeight();
      mWidthEditText.setText(String.format("%s", width > -1 ? width : ""));
      mHeightEditText.setText(String.format("%s", height > -1 ? height : ""));
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Registration is paired with the unregister in onPause, so bus events reach updateUi only
    // while the fragment is resumed.
    bus.register(this);
    updateUi(null); // Update properly to the current service state.
  }
  @Override public void onPause() {
    bus.unregister(this);
    super.onPause();
  }
  @Override public void onDestroyView() {
    // The bound views are cleared here and must not be touched until onCreateView binds them
    // again.
    unbinder.unbind();
    super.onDestroyView();
  }

  @com.squareup.otto.Subscribe public void updateUi(IntHolder state) {
    // State values 1 and 2 count as recording; any other value, including -1 for a null event,
    // falls back to checking whether RecService is running.
    int value = state == null ? -1 /* invalid */ : state.getValue();
    recording = value == 1 ||
        value == 2 ||
        ServiceUtils.isServiceRunning(getActivity(), RecService.class);
    if (recording) {
      mRecordButton.setText(R.string.stop);
      mRecordButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_stop_white_24dp, 0);
    } else {
      mRecordButton.setText(R.string.start);
      mRecordButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_record, 0);
    }
  }

  private void setDuration(int seconds) {
    // Keeps the field and the button text in step.
    durationSeconds = seconds;
    mDurationButton.setText(formatDuration(durationSeconds));
  }

  private String formatDuration(int durationSeconds) {
    // Formats seconds as HH:MM:SS with two-digit fields; for example, 3725 gives 01:02:05 and 3600
    // gives 01:00:00.
    int hours = durationSeconds / 3600;
    int minutes = (durationSeconds % 3600) / 60;
    int seconds = (durationSeconds % 60);
    return String.format(Locale.getDefault(), "%02d", hours) + ":" +
        String.format(Locale.getDefault(), "%02d", minutes) + ":" +
        String.format(Locale.getDefault(), "%02d", seconds);
  }

  /** @return Whether the user's data inputs are valid. */
  public boolean validateInputs() {
    // Checks width, height and bit rate in that order and stops at the first one that is empty or
    // parses to 0, so only that field's message is shown.
    for (Pair<String, String> validation : Arrays.asList(
        new Pair<>(mWidthEditText.getText().toString(), getString(R.string.toast_invalid_width)),
        new Pair<>(mHeightEditText.getText().toString(), getString(R.string.toast_invalid_height)),
        new Pair<>(mBitrateEditText.getText().toString(), getString(R.string.toast_invalid_bit_rate)))) {
      if (TextUtils.isEmpty(validation.first) || Integer.parseInt(validation.first) == 0) {
        Toast.makeText(getActivity(), validation.second, Toast.LENGTH_SHORT).show();
        return false;
      }
    }
    return true;
  }

  /** Builds {@link RecordConfig} from user entered data. */
  public RecordConfig buildConfig() {
    // The bit rate is scaled by 1,000,000, so an entry of 8 becomes 8000000; the duration comes
    // from durationSeconds, not from a field.
    return new RecordConfig(buildVideoSize(), Long.parseLong(
            mBitrateEditText.getText().toString()) * 1000000, durationSeconds,
        mAudioCheckedTextView.isChecked(), mFilenameEditText.getText().toString(),
        RecordConfig.resolvePath(storageLocationPreference.get()), Uri.parse(fileDescriptorPreference.get()));
  }

  private Resolution buildVideoSize() {
    // If width or height is empty or zero, the camera resolution is used; otherwise the entered
    // size is paired with the display density.
    if (TextUtils.isEmpty(mWidthEditText.getText()) || TextUtils.isEmpty(mHeightEditText.getText()))
      return Resolution.fromCamera(getActivity());
    int width = Integer.parseInt(mWidthEditText.getText().toString());
    int height = Integer.parseInt(mHeightEditText.getText().toString());
    if (width == 0 || height == 0) return Resolution.fromCamera(getActivity());
    int density = Resolution.fromDisplay(getActivity()).getDensity();
    return new Resolution(width, height, density);
  }

  public interface RecFragmentListener {
    void onRecordRequested(RecordConfig config);
  }

  /**
   * Set in onAttach and used by onRecordButtonClick.
   */
  RecFragmentListener listener;

  /** Sets display params for the encapsulated {@link RecordConfig}. */
  public void applyConfig(RecordConfig config) {
    Resolution size = config.getSize();
    mWidthEditText.setText(String.format(Locale.getDefault(), "%d", size.getWidth()));
    mHeightEditText.setText(String.format(Locale.getDefault(), "%d", size.getHeight()));
    // Scales back down by integer division, so 8500000 shows as 8.
    mBitrateEditText.setText(String.valueOf(config.getBitRate() / 1000000));
    setDuration(config.getTimeLimit());
    // The file name field is not touched here, so it keeps its current text.
    mAudioCheckedTextView.setChecked(config.getAudio());
  }

  public void applyPreset(Preset preset) {
    // Without a starred preset, the config is built from getActivity() instead of from a preset.
    if (preset == null) applyConfig(new RecordConfig(getActivity(), storageLocationPreference.get(), Uri.parse(fileDescriptorPreference.get())));
    else applyConfig(new RecordConfig(preset, storageLocationPreference.get(), Uri.parse(fileDescriptorPreference.get())));
  }

  /**
   * Wraps the whole hint in a RelativeSizeSpan, so the hint draws at scale times the text size
   * while typed text keeps its normal size.
   */
  static final ButterKnife.Setter<EditText, Float> hintScaler = (view, scale, index) -> {
    String raw = view.getHint().toString();
    SpannableString spannableString = new SpannableString(raw);
    spannableString.setSpan(
        new RelativeSizeSpan(scale), 0, raw.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    view.setHint(spannableString);
  };
}
