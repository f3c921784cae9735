/*
 * Immutable value whose two flags are fixed at construction and only read back through the two
 * getters.
 */
package com.eltarel.recorder.capture.editor.data.events;

/**
 * Posted when a recording ends: whether the file is good, and whether the finished notification
 * should wait a moment.
 */
public class RecordingStopEvent {
    private final boolean successful;
    private final boolean delay;

    public RecordingStopEvent(boolean successful, boolean delay) {
        this.successful = successful;
        this.delay = delay;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public boolean shouldDelay() {
        return delay;
    }
}
