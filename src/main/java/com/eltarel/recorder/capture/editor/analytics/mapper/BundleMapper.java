/*
 * Copies the parameters of an Event.Data into an Android Bundle so Firebase can log them, keeping
 * each key and choosing a Bundle type by the value's class.
 */
package com.eltarel.recorder.capture.editor.analytics.mapper;

import android.os.Bundle;

import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;

import java.util.Map;

public class BundleMapper {

    BundleMapper() {
    }

    /**
     * Converts an {@link Event.Data} to a Bundle object.
     *
     * @param data a {@link Event.Data} to convert to Bundle.
     * @return a Bundle object which mirrors the {@link Event.Data}.
     */
    public Bundle toBundle(Event.Data data) {
        Map<String, Object> dataMap = data.getParams();
        Bundle bundle = new Bundle(dataMap.size());

        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            String entryKey = entry.getKey();
            Object entryValue = entry.getValue();

            // Only String, Long, Double, Integer and Boolean values are copied; null and any other
            // type are left out of the Bundle.
            if (entryValue instanceof String) {
                bundle.putString(entryKey, (String) entryValue);
            }
            if (entryValue instanceof Long) {
                bundle.putLong(entryKey, (long) entryValue);
            }
            if ((entryValue instanceof Double)) {
                bundle.putDouble(entryKey, (double) entryValue);
            }
            if (entryValue instanceof Integer) {
                // Integers are widened and stored as long, so 5 becomes 5L.
                bundle.putLong(entryKey, (int) entryValue);
            }
            if (entryValue instanceof Boolean) {
                // Booleans are stored as text, with true becoming "true".
                bundle.putString(entryKey, String.valueOf(entryValue));
            }
        }

        return bundle;
    }
}
