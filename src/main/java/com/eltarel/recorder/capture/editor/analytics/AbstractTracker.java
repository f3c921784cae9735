/*
 * Supplies shared defaults for concrete trackers: the plain calls forward to their data-taking
 * forms with null data. Subclasses therefore implement only sendEvent, trackWithData,
 * selectContentWithData and setUserProperty.
 */
package com.eltarel.recorder.capture.editor.analytics;

import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Origin;

public abstract class AbstractTracker implements Tracker {

    AbstractTracker() {
    }

    @Override
    public void track(AnalyticsEvent event) {
        trackWithData(event, null);
    }

    @Override
    public void trackWithOrigin(AnalyticsEvent event, Origin origin) {
        // A null origin sends no data; otherwise, for example, SHAKE becomes the single parameter
        // from=shake.
        trackWithData(event, origin == null ? null : Event.Data.of("from", origin.getValue()));
    }

    @Override
    public void selectContent(AnalyticsEvent event) {
        selectContentWithData(event, null);
    }

    /** Sends the event as a named {@link Event}. */
    void trackNamed(String name, Event.Data data) {
        sendEvent(new Event(name, data));
    }
}
