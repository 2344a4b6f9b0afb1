/*
 * Tests the event builder: which values it keeps as given, which it generates, which it rewrites,
 * what it rejects, how a decorator copies an existing event, and how equality is decided. Each
 * test builds events through forType or decorator and reads them back through getters.
 */
package com.torrotra.metrics.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.common.collect.ImmutableMap;

import java.util.Date;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class SerializableMetricEventTest {

    @Test
    void buildsEventWithGivenValuesAndFillsOnlyUnsetIdAndTimestamp() {
        SerializableMetricEvent event = SerializableMetricEvent.forType("latency")
                .setPrincipal("svc").setCount(3).setUserId("u1").addDetail("k", 1).build();
        assertEquals("latency", event.getType());
        assertEquals("svc", event.getPrincipal());
        assertEquals(3, event.getCount());
        assertEquals("u1", event.getUserId());
        assertEquals(ImmutableMap.of("k", 1), event.getDetails());
        // Neither an id nor a timestamp was set, so build has to fill in both.
        assertNotNull(event.getEventId());
        assertNotNull(event.getTimestamp());

        UUID id = UUID.randomUUID();
        Date timestamp = new Date(0);
        SerializableMetricEvent given = SerializableMetricEvent.forType("t")
                .setEventId(id).setTimestamp(timestamp).build();
        assertEquals(id, given.getEventId());
        // assertSame shows that a given timestamp is kept as the same Date object, not a copy.
        assertSame(timestamp, given.getTimestamp());
    }

    @Test
    void rewritesOnlyPrincipalComponentTypeAndSubType() {
        SerializableMetricEvent event = SerializableMetricEvent.forType("my.svc/v2")
                .setPrincipal("my.svc/v2").setComponent("a b").setSubType("x-y_Z9!")
                .setUrl("my.svc/v2").build();
        // In these inputs the dot, slash, space and '!' each become an underscore, while letters,
        // digits, '-' and '_' stay, so "my.svc/v2" turns into "my_svc_v2".
        assertEquals("my_svc_v2", event.getType());
        assertEquals("my_svc_v2", event.getPrincipal());
        assertEquals("a_b", event.getComponent());
        assertEquals("x-y_Z9_", event.getSubType());
        // The url keeps its dot and slash, so the rewrite touches only principal, component, type
        // and subtype.
        assertEquals("my.svc/v2", event.getUrl());
    }

    @Test
    void builderRejectsNullDetailDuplicateKeyAndMalformedEventId() {
        SerializableMetricEvent.Builder builder = SerializableMetricEvent.forType("t");
        // A null detail value fails at once, before build is reached.
        assertThrows(NullPointerException.class, () -> builder.addDetail("k", null));
        // addDetail accepts a repeated key; only build rejects it with IllegalArgumentException.
        builder.addDetail("k", 1).addDetail("k", 2);
        assertThrows(IllegalArgumentException.class, builder::build);
        assertThrows(IllegalArgumentException.class,
                () -> SerializableMetricEvent.forType("t").setEventId("not-a-uuid"));
    }

    @Test
    void decoratorKeepsSourceDetailsAndFieldsAndAddsNewDetail() {
        SerializableMetricEvent source = SerializableMetricEvent.forType("t").setPrincipal("svc")
                .addDetail("k", 1).addDetail("s", "v").build();
        SerializableMetricEvent decorated = SerializableMetricEvent.decorator(source)
                .setUserId("u1").addDetail("n", 2).build();
        // The result holds the source's two details plus the new one, and the source's principal,
        // id and timestamp carry over.
        assertEquals(ImmutableMap.of("k", 1, "s", "v", "n", 2), decorated.getDetails());
        assertEquals("u1", decorated.getUserId());
        assertEquals("svc", decorated.getPrincipal());
        assertEquals(source.getEventId(), decorated.getEventId());
        assertEquals(source.getTimestamp(), decorated.getTimestamp());
    }

    @Test
    void equalsComparesFieldsNotHashCodes() {
        UUID id = UUID.randomUUID();
        Date timestamp = new Date(0);
        // "Aa" and "BB" have the same String hash code, so both events hash alike.
        SerializableMetricEvent aa = SerializableMetricEvent.forType("Aa")
                .setEventId(id).setTimestamp(timestamp).build();
        SerializableMetricEvent bb = SerializableMetricEvent.forType("BB")
                .setEventId(id).setTimestamp(timestamp).build();
        // The hash codes match, yet the differing types must still make the events unequal.
        assertEquals(aa.hashCode(), bb.hashCode());
        assertNotEquals(aa, bb);
        // An object of another class is unequal even when it matches the hash code.
        assertNotEquals(aa, Integer.valueOf(aa.hashCode()));
        // A decorator built with no changes equals its source.
        assertEquals(aa, SerializableMetricEvent.decorator(aa).build());
    }
}
