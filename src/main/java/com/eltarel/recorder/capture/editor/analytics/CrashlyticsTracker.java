/*
 * Maps tracker calls onto Crashlytics Answers events. Generic events become custom events named
 * after the Event. Views become content-view events built from the AnalyticsEvent's id, item name
 * and category label. Content selections and user properties are folded into named custom events
 * through trackNamed, which comes back into sendEvent. The CrashlyticsMapper copies extra
 * Event.Data parameters as custom attributes.
 */
package com.eltarel.recorder.capture.editor.analytics;

import com.eltarel.recorder.capture.editor.analytics.mapper.CrashlyticsMapper;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

/**
 * Logs events to Crashlytics.
 */
public class CrashlyticsTracker extends AbstractTracker {

    private final Answers crashlytics;
    private final CrashlyticsMapper mapper;

    public CrashlyticsTracker(Answers crashlytics, CrashlyticsMapper mapper) {
        this.crashlytics = crashlytics;
        this.mapper = mapper;
    }

    @Override
    public void sendEvent(Event event) {
        CustomEvent customEvent = new CustomEvent(event.getName());
        if (event.getData() != null) {
            // addParams returns the same event it was given, with one custom attribute per
            // supported parameter.
            customEvent = mapper.addParams(event.getData(), customEvent);
        }
        crashlytics.logCustom(customEvent);
    }

    @Override
    public void trackWithData(AnalyticsEvent event, Event.Data data) {
        ContentViewEvent customEvent = new ContentViewEvent()
            .putContentName(event.getItemName())
            .putContentType(event.getCategory().getLabel())
            .putContentId(event.getEventName());

        if (data != null) {
            customEvent = mapper.addParams(data, customEvent);
        }
        crashlytics.logContentView(customEvent);
    }

    @Override
    public void selectContentWithData(final AnalyticsEvent event,
                                      Event.Data data) {
        // A mutable HashMap is needed because the caller's parameters are merged into it below.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("contentId", event.getEventName());
            put("contentName", event.getItemName());
            put("contentType", event.getCategory().getLabel());
        }};

        //Add all data to a single values map.
        Event.Data allData = new Event.Data(params);
        if (data != null) {
            // The caller's keys are put last, so a key such as contentId in data replaces the
            // value taken from the event.
            allData.getParams().putAll(data.getParams());
        }

        trackNamed("selectContent", allData);
    }

    @Override
    public void setUserProperty(String propertyName, String value) {
        // Sent as a custom event named userProperty with the single attribute propertyName=value.
        trackNamed("userProperty", Event.Data.of(propertyName, value));
    }
}
