/*
 * Fans every Tracker call out to a list of AbstractTracker instances, in the order they were
 * added, so callers can log to several analytics back ends through one object. The Builder
 * collects the trackers, dropping nulls and duplicates, and build hands its list to the composite.
 */
package com.eltarel.recorder.capture.editor.analytics;

import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Origin;

import java.util.ArrayList;
import java.util.List;

public class CompositeTracker implements Tracker {

    private final List<AbstractTracker> trackers;

    CompositeTracker(List<AbstractTracker> trackers) {
        this.trackers = trackers;
    }

    @Override
    public void sendEvent(Event event) {
        // Trackers are called one after another on the calling thread; if one throws, the trackers
        // after it in the list receive nothing.
        for (AbstractTracker tracker : trackers) {
            tracker.sendEvent(event);
        }
    }

    @Override
    public void track(AnalyticsEvent event) {
        for (AbstractTracker tracker : trackers) {
            // Each delegate applies its own default, so with AbstractTracker this ends in
            // trackWithData(event, null) on every delegate.
            tracker.track(event);
        }
    }

    @Override
    public void trackWithData(AnalyticsEvent event, Event.Data data) {
        for (AbstractTracker tracker : trackers) {
            tracker.trackWithData(event, data);
        }
    }

    @Override
    public void trackWithOrigin(AnalyticsEvent event, Origin origin) {
        for (AbstractTracker tracker : trackers) {
            tracker.trackWithOrigin(event, origin);
        }
    }

    @Override
    public void selectContent(AnalyticsEvent event) {
        for (AbstractTracker tracker : trackers) {
            tracker.selectContent(event);
        }
    }

    @Override
    public void selectContentWithData(AnalyticsEvent event, Event.Data data) {
        for (AbstractTracker tracker : trackers) {
            tracker.selectContentWithData(event, data);
        }
    }

    @Override
    public void setUserProperty(String propertyName, String value) {
        for (AbstractTracker tracker : trackers) {
            tracker.setUserProperty(propertyName, value);
        }

    }

    public static class Builder {
        private final List<AbstractTracker> trackers = new ArrayList<>(2);

        public Builder addTracker(AbstractTracker tracker) {
            // contains uses equals, so a tracker already present is skipped and each one receives
            // a given call once.
            if (tracker != null && !trackers.contains(tracker)) {
                trackers.add(tracker);
            }

            return this;
        }

        public CompositeTracker build() {
            // The composite keeps this same list rather than a copy, so trackers added later
            // through this builder are also called.
            return new CompositeTracker(trackers);
        }
    }
}
