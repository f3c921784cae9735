/*
 * Immutable event payload wrapping one boolean flag, fixed at construction and read via getFlag.
 */
package com.eltarel.recorder.capture.editor.data.events;

/**
 * Simple {@code boolean} wrapper.
 */
public class FlagHolder {
    final boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
