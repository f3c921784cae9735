package com.eltarel.recorder.capture.editor.data.logging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltarel.recorder.capture.editor.R;

public class ToastLogger extends LogFilter implements MessageSink {

    private final String level;

    public ToastLogger(Context context, String level) {
        super(context);
        this.level = level;
    }

    @Override
    String getLevel() {
        return level;
    }

    @Override
    String filterMessage(String message) {
        // Levels are compared with string resources, so they must match the resource text exactly.
        if (getLevel().equals(context.getString(R.string.log_level_none))) {
            return null;
        }

        // At the basic level only text relocation messages are dropped, and message must be
        // non-null. Other levels let everything through.
        if (getLevel().equals(context.getString(R.string.log_level_basic))) {
            if (message.contains("text relocations")) {
                // Ignore text relocation messages.
                return null;
            }
        }

        // Other messages pass through, this can even be empty
        return message;
    }

    @Override
    public void show(final String message) {
        final String filtered = filterMessage(message);
        if(TextUtils.isEmpty(filtered)) {
            // Do not show anything
            return;
        }
        // The toast is posted to the main looper, so show returns before it appears.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, filtered, Toast.LENGTH_LONG).show();
            }
        });
    }
}
