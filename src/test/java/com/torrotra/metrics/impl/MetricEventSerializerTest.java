/*
 * Serializes one event, reads the JSON back with Jackson, and checks the timestamp format, the
 * details as a nested object, and that unset fields are absent.
 */
package com.torrotra.metrics.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;

import org.junit.jupiter.api.Test;

class MetricEventSerializerTest {

    @Test
    void writesUtcTimestampDetailsObjectAndLeavesOutNullFields() throws Exception {
        SerializableMetricEvent event = SerializableMetricEvent.forType("t")
                .setTimestamp(new Date(0)).addDetail("k", 1).addDetail("s", "v").build();
        JsonNode json = new ObjectMapper().readTree(MetricEventSerializer.serializeMetricEventToJSON(event));
        // The epoch date comes out as ISO-8601 in UTC with milliseconds, so the local time zone
        // plays no part.
        assertEquals("1970-01-01T00:00:00.000Z", json.get("timestamp").asText());
        assertEquals(1, json.get("details").get("k").asInt());
        assertEquals("v", json.get("details").get("s").asText());
        assertEquals("t", json.get("type").asText());
        assertFalse(json.has("url"));
        assertFalse(json.has("principal"));
    }
}
