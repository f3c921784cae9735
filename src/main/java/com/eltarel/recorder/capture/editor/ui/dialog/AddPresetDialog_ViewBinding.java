/*
 * Connects AddPresetDialog to its inflated layout. The constructor finds the preset EditText,
 * stores it in the dialog's field and attaches a TextWatcher that forwards afterTextChanged to
 * onAfterTextChanged. unbind undoes both and may run only once.
 */
package com.eltarel.recorder.capture.editor.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltarel.recorder.capture.editor.R;

public class AddPresetDialog_ViewBinding implements Unbinder {
    private AddPresetDialog target;

    private View view;
    private TextWatcher textWatcher;

    public AddPresetDialog_ViewBinding(final AddPresetDialog target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout, and its message names the
        // field and the method that depend on it.
        View view = Utils.findRequiredView(source, R.id.preset_edittext, "field 'mPresetEditText' and method 'onAfterTextChanged'");
        target.mPresetEditText = Utils.castView(view, R.id.preset_edittext, "field 'mPresetEditText'", EditText.class);
        this.view = view;
        // Only afterTextChanged is forwarded; the other two callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onAfterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
    }

    @Override
    public void unbind() {
        AddPresetDialog target = this.target;
        // A null target marks a binding that has already been cleared, so a repeated unbind fails
        // with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPresetEditText = null;

        ((TextView) view).removeTextChangedListener(textWatcher);
        // Dropping these references keeps the binding from holding on to the view or the dialog.
        textWatcher = null;
        view = null;
    }
}
