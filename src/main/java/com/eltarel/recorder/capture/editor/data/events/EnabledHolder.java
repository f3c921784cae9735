/*
 * Immutable event payload carrying one boolean, set at construction and read back through
 * getEnabled.
 */
package com.eltarel.recorder.capture.editor.data.events;

/**
 * A simple {@code boolean} wrapper.
 */
public class EnabledHolder {
    final boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
