/*
 * Names where an action was started; trackWithOrigin sends getValue under the parameter key from,
 * for example from=notification.
 */
package com.eltarel.recorder.capture.editor.analytics.mapper.model;

public enum Origin {
    MENU ("menu"),
    HOME ("home"),
    SETTINGS ("settings"),
    NOTIFICATION ("notification"),
    PRESETS ("presets"),
    SCREEN_OFF ("screen_off"),
    SHAKE ("shake");

    private final String value;

    Origin(String origin) {
        this.value = origin;
    }

    public final String getValue() {
        return value;
    }
}
