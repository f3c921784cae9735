/*
 * Shows a dialog where the user types a name for a new preset and then picks save or cancel. The
 * host activity must implement PresetDialogListener, and it receives this fragment for either
 * choice. onAttach checks the host, and onCreateDialog inflates the layout, binds the field
 * through ButterKnife and wires the buttons. onDestroyView releases that binding. The save button
 * is enabled only while the field is non-empty: the show listener sets its first state and
 * onAfterTextChanged updates it on each edit.
 */
package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.eltarel.recorder.capture.editor.R;

public class AddPresetDialog extends DialogFragment {
    public static final String TAG = AddPresetDialog.class.getName();

    private View positiveButton;
    private PresetDialogListener listener;
    @BindView(R.id.preset_edittext)
    EditText mPresetEditText;
    private Unbinder unbinder;

    public AddPresetDialog() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the listener fails here with a message naming it,
            // rather than later on a button click.
            this.listener = (PresetDialogListener) context;
        } catch (ClassCastException classCastException) {
            throw (ClassCastException) new ClassCastException(context.toString()
                    + " must implement PresetDialogListener")
                    .initCause(classCastException);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The parent is null because AlertDialog supplies its own container through setView.
        View view = inflater.inflate(R.layout.add_preset, null);
        builder.setTitle(R.string.new_preset)
                .setView(view)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    hideKeyboard();
                    listener.onNowClicked(AddPresetDialog.this);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    hideKeyboard();
                    listener.onLaterClicked(AddPresetDialog.this);
                });

        final AlertDialog dialog = builder.create();

        // Binding has to happen before the dialog is shown, since the show listener and
        // onAfterTextChanged both read mPresetEditText.
        unbinder = ButterKnife.bind(this, view);

        // The positive button can only be fetched once the dialog is shown, so its first state is
        // set here from the name field, which may hold restored text. Until then positiveButton
        // is null.
        dialog.setOnShowListener(dialogInterface -> {
            positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setEnabled(!TextUtils.isEmpty(mPresetEditText.getText()));
        });

        // Allow keyboard focus, enable editing of EditText
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open together with the dialog, so
        // typing can start at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls mPresetEditText and removes the text watcher. A second unbind throws, so
        // it must run once per bind.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back presses and outside taps come through onCancel, not the button handlers, so the
        // keyboard is hidden here as well.
        hideKeyboard();
        super.onCancel(dialog);
    }

    private void hideKeyboard() {
        // The window token comes from mPresetEditText, so this relies on the binding still being
        // in place.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPresetEditText.getWindowToken(), 0);
    }

    @OnTextChanged(value = R.id.preset_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChanged(Editable editable) {

        // Text changes can arrive before the show listener has fetched the button; in that case
        // the show listener sets the button's state itself.
        if(positiveButton == null) {
            return;
        }

        if (TextUtils.isEmpty(editable)) {
            positiveButton.setEnabled(false);
        } else {
            positiveButton.setEnabled(true);
        }
    }

    /**
     * Save calls onNowClicked and cancel calls onLaterClicked. Cancelling through onCancel calls
     * neither.
     */
    public interface PresetDialogListener {
        void onNowClicked(DialogFragment dialog);
        void onLaterClicked(DialogFragment dialog);
    }
}
