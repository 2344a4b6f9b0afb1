/*
 * Wraps a metric event as an IMeasurableEvent that pairs a number with the event's JSON text. from
 * records the event's own hashCode and its serialized form, and neither changes afterward.
 */
package com.torrotra.metrics.impl;

import com.torrotra.cloud.pipe.IMeasurableEvent;
import com.torrotra.metrics.MetricEvent;

import java.util.Objects;

public class SymphonyMetricEvent implements IMeasurableEvent<Integer,String> {
    private final int hashCode;
    private final String jsonEvent;

    @Override
    public String toString() {
        return jsonEvent;
    }

    /**
     * The key is this wrapper's hashCode, which mixes the stored hash with the JSON, not the
     * stored hash itself; getHashCode returns the stored one.
     */
    @Override
    public Integer getKey() {
        return hashCode();
    }

    @Override
    public String getValue() {
        return toString();
    }

    @Override
    public String setValue(String value) {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SymphonyMetricEvent that = (SymphonyMetricEvent) o;
        return hashCode == that.hashCode && Objects.equals(jsonEvent, that.jsonEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hashCode, jsonEvent);
    }

    /**
     * Counts the characters of the JSON. It is zero when serialization failed and produced an
     * empty string.
     */
    public int length() {
        return jsonEvent.length();
    }

    public static SymphonyMetricEvent from(MetricEvent event) {
        return new SymphonyMetricEvent(event.hashCode(), MetricEventSerializer.serializeMetricEventToJSON(event));
    }

    public SymphonyMetricEvent(int hashCode, String jsonEvent) {
        this.hashCode = hashCode;
        this.jsonEvent = jsonEvent;
    }

    public int getHashCode() {
        return hashCode;
    }
}
