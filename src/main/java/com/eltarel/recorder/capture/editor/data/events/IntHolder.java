package com.eltarel.recorder.capture.editor.data.events;

/**
 * IntHolder is a simple {@code int} wrapper.
 */
public class IntHolder {
    private final int value;

    /**
     * The value is fixed at construction, and the class has no setter.
     */
    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
