package com.eltarel.recorder.capture.editor.analytics;

import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Origin;

/**
 * An interface for tracking of certain events that are of interest to this app.
 */
public interface Tracker {

    /**
     * Track a simple event.
     *
     * @param event the event.
     */
    void track(AnalyticsEvent event);

    /**
     * Track a simple event with event data.
     *
     * @param event the event.
     * @param data the data for event.
     */
    void trackWithData(AnalyticsEvent event, Event.Data data);

    /**
     * Track a simple event with an origin.
     *
     * @param event the event.
     * @param origin the origin for event.
     */
    void trackWithOrigin(AnalyticsEvent event, Origin origin);

    /**
     * Makes a known content selection event.
     *
     * @param event the event.
     */
    void selectContent(AnalyticsEvent event);

    /**
     * Makes a known content selection event with event data.
     *
     * @param event the event.
     * @param data the data for event.
     */
    void selectContentWithData(AnalyticsEvent event, Event.Data data);

    /**
     * Sets the user property.
     *
     * @param propertyName The name of the user property.
     * @param value The value to be set.
     */
    void setUserProperty(String propertyName, String value);

    /**
     * Sends a generic event. This will be whatever format this logging Tracker provides for it.
     *
     * @param event the event to send.
     */
    void sendEvent(Event event);
}
