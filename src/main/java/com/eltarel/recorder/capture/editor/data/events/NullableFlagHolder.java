/*
 * Event payload with a Boolean that, unlike the primitive holders, may be null.
 */
package com.eltarel.recorder.capture.editor.data.events;

public class NullableFlagHolder {
    final Boolean value;

    public NullableFlagHolder(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }
}
