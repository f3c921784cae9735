/*
 * Defines the generic event model passed between trackers and their mappers: an Event pairs a name
 * with optional Data, and Data wraps a map of parameter names to values. Equality, hashing and
 * toString are value-based on those fields, so two events with the same name and equal parameter
 * maps compare equal. Data.of builds the usual one-parameter case through the shared FACTORY.
 */
package com.eltarel.recorder.capture.editor.analytics.mapper.model;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * A generic named event.
 *
 * <p>An event contains a name and optional {@link Data} with its parameters.
 */
public final class Event {

    private final String name;
    private final Data data;

    public Event(String name, Data data) {
        this.name = name;
        this.data = data;
    }

    public final String getName() {
        return name;
    }

    public final Data getData() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Event)) {
            return false;
        }

        Event that = (Event) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so events with
        // a null name or null data can still be compared.
        return Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.data, that.data);
    }

    @Override
    public int hashCode() {
        int prime = 31;
        // The name hash is multiplied by 31 and the data hash is added; with hashes 2 and 5 the
        // result is 67.
        int result = ((this.name == null) ? 0 : this.name.hashCode()) * prime;
        result = result + ((this.data == null) ? 0 : this.data.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Event(name=" + this.name + ", data=" + this.data + ")";
    }

    /**
     * A data object for {@link Event}.
     *
     * <p>It contains a collection of parameters.
     */
    public static final class Data {
        public static final Factory FACTORY = new Factory();

        private final Map<String, Object> params;

        public Data() {
            // The no-argument form starts with Kotlin's empty map, so getParams does not return
            // null here.
            this(MapsKt.emptyMap());
        }

        public Data(Map<String, ?> params) {
            // Stores the caller's map as given, unchecked-cast to Object values, so later changes
            // to that map show through getParams.
            this.params = (Map<String, Object>) params;
        }

        public final Map<String, Object> getParams() {
            return params;
        }

        public static final Data of(String name, Object value) {
            return FACTORY.param(name, value);
        }

        public static final class Factory {
            private Factory() {
            }

            public final Data param(String name, Object value) {
                return new Data(MapsKt.mapOf(TuplesKt.to(name, value)));
            }
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Data)) {
                return false;
            } else {
                Data that = (Data) other;
                return Intrinsics.areEqual(this.params, that.params);
            }
        }

        @Override
        public int hashCode() {
            Map<String, Object> map = this.params;
            return map != null ? map.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Data(params=" + this.params + ")";
        }
    }
}
