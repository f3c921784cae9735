/*
 * Copies Event.Data parameters onto any Answers event as custom attributes and returns the event
 * it was given, so callers keep working with the same object.
 */
package com.eltarel.recorder.capture.editor.analytics.mapper;

import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.crashlytics.android.answers.AnswersEvent;

import java.util.Map;

public class CrashlyticsMapper {

    CrashlyticsMapper() {
    }

    public <E extends AnswersEvent> E addParams(Event.Data data, E crashlyticsEvent) {
        for (Map.Entry<String, Object> entry : data.getParams().entrySet()) {
            String paramName = entry.getKey();
            Object paramValue = entry.getValue();

            if (paramValue instanceof String) {
                crashlyticsEvent.putCustomAttribute(paramName, (String) paramValue);
            }

            // Number covers Integer, Long, Double and the other numeric boxes; Booleans become
            // text such as "false", and null or other types are skipped.
            if (paramValue instanceof Number) {
                crashlyticsEvent.putCustomAttribute(paramName, (Number) paramValue);
            }

            if (paramValue instanceof Boolean) {
                crashlyticsEvent.putCustomAttribute(paramName, String.valueOf(paramValue));
            }
        }

        return crashlyticsEvent;
    }
}
