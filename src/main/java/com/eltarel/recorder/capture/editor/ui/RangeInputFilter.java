package com.eltarel.recorder.capture.editor.ui;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Input filter, that allows only values in range specified via {@code min} and {@code max}
 */
public class RangeInputFilter implements InputFilter {

    /**
     * min and max may be given in either order. isInRange accepts both.
     */
    private final int min, max;
    private final EditText editText;
    private final String errorMessage;
    /**
     * Tied to the looper of the thread building the filter. The delayed hide runs there.
     */
    private final Handler handler = new Handler();

    /**
     * @param min      Minimum value
     * @param max      Maximum value
     * @param editText Input field
     * @param errorMessage Message to show when new value is outside the allowed range. If null or empty no error will be shown
     */
    public RangeInputFilter(int min, int max, EditText editText, String errorMessage) {
        this.min = min;
        this.max = max;this.editText = editText;
        this.errorMessage = errorMessage;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // remove range from original
            String original = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
            // add source into original
            String updated = original.substring(0, dstart) + source.toString() + original.substring(dstart, original.length());
            // compare new value with min and max
            int input = Integer.parseInt(updated);
            if (isInRange(min, max, input)) {
                showError(false);
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // show error when new value is outside the range
        // do not if source is empty, i.e. just a deletion occurred
        if (!TextUtils.isEmpty(source)) {
            showError(true);
        }
        // if we reach this point - value isn't within range
        return "";
    }

    private void showError(boolean show) {
        // ignore this if errorMessage is null or empty
        if (TextUtils.isEmpty(errorMessage)) {
            return;
        }
        // hide currently shown error
        handler.removeCallbacksAndMessages(null);
        editText.setError(null);
        // show message if needed
        if (!show) {
            return;
        }
        editText.setError(errorMessage, null);
        // hide it in two seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setError(null);
            }
        }, 2000);
    }

    private boolean isInRange(int a, int b, int c) {
        // Both bounds are inclusive. Example: a = 10, b = 1 accepts 5.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
