/*
 * Base for message filters: keeps a Context for subclasses, which supply the level and the
 * per-message filter.
 */
package com.eltarel.recorder.capture.editor.data.logging;

import android.content.Context;

public abstract class LogFilter {

    protected Context context;

    public LogFilter(Context context) {
        this.context = context;
    }

    abstract String getLevel();

    abstract String filterMessage(String message);
}
