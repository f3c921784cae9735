/*
 * Lists the app events that can be tracked, each with a snake_case id, a readable item name and a
 * Category whose label groups it. Trackers read these through the getters. Firebase puts the id,
 * name and label into item or content parameters, and Crashlytics uses them as content id, name
 * and type.
 */
package com.eltarel.recorder.capture.editor.analytics.mapper.model;

/**
 * Event data for tracking.
 */
public enum AnalyticsEvent {
    PRESETS_SHOW("presets_show", "Show presets", Category.PRESET),
    PRESETS_HIDE("presets_hide", "Hide presets", Category.PRESET),
    PRO_SHOW("pro_show", "Show Pro upgrade", Category.UPGRADE),
    SETTINGS_SHOW("settings_show", "Open Settings", Category.SETTINGS),
    ABOUT_SHOW("about_show", "Show About", Category.INFO),
    NO_ROOT_SHOW("no_root_show", "Show root unavailable", Category.ERROR),
    NO_FILE_DIRECTORY_SHOW("no_file_directory_show", "Show no file or directory", Category.ERROR),
    /**
     * The AD category holds five events: show, error, blocker warning, dismissal and click.
     */
    AD_SHOW("ad_show", "Ad displayed", Category.AD),
    AD_ERROR("ad_error", "Ad error", Category.AD),
    AD_BLOCK_WARNING("ad_block_warning", "Show ad blocker warning", Category.AD),
    /**
     * For example, RECORD_CLICK sent through trackWithData reaches Firebase as VIEW_ITEM with id
     * record_click, name Click record and category Record.
     */
    RECORD_CLICK("record_click", "Click record", Category.RECORD),
    STOP_CLICK("stop_click", "Click stop", Category.RECORD),
    PRESET_SELECT("preset_select", "Select preset", Category.PRESET),
    PRESET_ADD("preset_add", "Add preset", Category.PRESET),
    PRESET_SAVE("preset_save", "Save preset", Category.PRESET),
    UPGRADE_NOW("upgrade_now", "Upgrade to Pro", Category.UPGRADE),
    UPGRADE_LATER("upgrade_later", "Dismiss upgrade", Category.UPGRADE),
    RATE("rate", "Rate app", Category.SETTINGS),
    CONTACT("contact", "Contact", Category.SETTINGS),
    RECORDING_START("recording_start", "Start recording", Category.SESSION),
    RECORDING_STOP("recording_stop", "Stop recording", Category.SESSION),
    SESSION_START("session_start", "Recording session started", Category.SESSION),
    SESSION_STOP("session_stop", "Recording session stopped", Category.SESSION),
    AD_DISMISSED("ad_dismissed", "Ad dismissed by user", Category.AD),
    AD_CLICKED("ad_clicked", "Ad clicked", Category.AD);

    private final String eventName;
    private final String itemName;
    private final Category category;

    /**
     * The id parameter is stored as eventName and the item parameter as itemName.
     */
    AnalyticsEvent(String id, String item,
                   Category category) {
        this.eventName = id;
        this.itemName = item;
        this.category = category;
    }

    public final String getEventName() {
        return eventName;
    }

    public final String getItemName() {
        return itemName;
    }

    public final Category getCategory() {
        return category;
    }

    /**
     * Groups events by area; only the label leaves the app, as the category or content type value.
     */
    public enum Category {
        RECORD ("Record"),
        PRESET ("Preset"),
        SETTINGS ("Settings"),
        SESSION ("Session"),
        AD ("Ad"),
        UPGRADE ("Upgrade"),
        INFO ("Info"),
        ERROR ("Error");

        private final String label;

        Category(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }
    }
}
