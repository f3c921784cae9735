/*
 * Maps tracker calls onto Firebase Analytics. Views are logged as the standard VIEW_ITEM event and
 * selections as SELECT_CONTENT, each carrying the AnalyticsEvent's id, item name and category
 * label. Generic Events keep their own name, and user properties go straight to Firebase.
 * BundleMapper turns any extra Event.Data into Bundle entries.
 */
package com.eltarel.recorder.capture.editor.analytics;

import android.os.Bundle;

import com.eltarel.recorder.capture.editor.analytics.mapper.BundleMapper;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker extends AbstractTracker {

    private final FirebaseAnalytics firebaseAnalytics;
    private final BundleMapper bundleMapper;

    public FirebaseTracker(FirebaseAnalytics firebaseAnalytics,
                           BundleMapper bundleMapper) {
        this.firebaseAnalytics = firebaseAnalytics;
        this.bundleMapper = bundleMapper;
    }

    @Override
    public void sendEvent(Event event) {
        // Stays null when the event has no data, so Firebase gets the event name alone.
        Bundle bundle = null;
        if (event.getData() != null) {
            bundle = bundleMapper.toBundle(event.getData());
        }

        firebaseAnalytics.logEvent(event.getName(), bundle);
    }

    @Override
    public void trackWithData(AnalyticsEvent event, Event.Data data) {
        // Sized for the three fixed entries; the capacity is only a hint, and the Bundle grows
        // when data adds more.
        Bundle bundle = new Bundle(3);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event.getEventName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event.getItemName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, event.getCategory().getLabel());

        if (data != null) {
            // putAll runs after the fixed entries, so a data key equal to one of them overwrites
            // it.
            bundle.putAll(bundleMapper.toBundle(data));
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    @Override
    public void selectContentWithData(AnalyticsEvent event,
                                      Event.Data data) {
        Bundle bundle = new Bundle(3);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event.getEventName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event.getItemName());
        // Selections carry the category under CONTENT_TYPE, where views use ITEM_CATEGORY.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event.getCategory().getLabel());

        if (data != null) {
            bundle.putAll(bundleMapper.toBundle(data));
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void setUserProperty(String propertyName, String value) {
        firebaseAnalytics.setUserProperty(propertyName, value);
    }
}
