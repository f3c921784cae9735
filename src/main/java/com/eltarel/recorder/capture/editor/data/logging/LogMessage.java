/*
 * Holds one log call's priority, tag and text and renders them in logcat's brief form.
 */
package com.eltarel.recorder.capture.editor.data.logging;

import android.util.Log;

/**
 * One log line as the crash reporter receives it, e.g. "W/RecService: Screen Off".
 */
public class LogMessage {
    private final int priority;
    private final String tag;
    private final String message;

    public LogMessage(int priority, String tag, String message) {
        this.priority = priority;
        this.tag = tag;
        this.message = message;
    }

    public String format() {
        final String level;
        // Priorities outside VERBOSE to ERROR, such as Log.ASSERT, fall to "A".
        switch (priority) {
            case Log.VERBOSE: level = "V"; break;
            case Log.DEBUG: level = "D"; break;
            case Log.INFO: level = "I"; break;
            case Log.WARN: level = "W"; break;
            case Log.ERROR: level = "E"; break;
            default: level = "A";
        }
        // A null tag leaves the slot empty, so WARN, null, "x" gives "W/: x"; a null message
        // prints as "null".
        return level + "/" + (tag == null ? "" : tag) + ": " + message;
    }
}
