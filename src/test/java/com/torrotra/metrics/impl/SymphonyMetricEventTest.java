/*
 * Checks that wrapping an event for the pipe keeps its JSON as the value, carries the event's hash
 * code, and uses the wrapper's own hash code as the key.
 */
package com.torrotra.metrics.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SymphonyMetricEventTest {

    @Test
    void wrapsEventJsonAsValueAndOwnHashAsKey() {
        SerializableMetricEvent event = SerializableMetricEvent.forType("t").addDetail("k", 1).build();
        String json = MetricEventSerializer.serializeMetricEventToJSON(event);
        SymphonyMetricEvent wrapped = SymphonyMetricEvent.from(event);
        assertEquals(json, wrapped.getValue());
        assertEquals(event.hashCode(), wrapped.getHashCode());
        assertEquals(wrapped.hashCode(), wrapped.getKey().intValue());
        // setValue returns the old JSON but leaves the value unchanged, as the next assertion
        // shows.
        assertEquals(json, wrapped.setValue("other"));
        assertEquals(json, wrapped.getValue());
    }
}
