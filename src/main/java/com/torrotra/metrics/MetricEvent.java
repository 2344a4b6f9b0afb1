/*
 * Read-only view of one metric event: its source, time, kind, severity, duration and count,
 * identifiers, user, time zone, uptime and a free-form details map; SerializableMetricEvent
 * implements it.
 */
package com.torrotra.metrics;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

public interface MetricEvent {

    Date getTimestamp();
    String getPrincipal();
    String getPrincipalVersion();
    String getComponent();
    String getType();
    String getSubType();
    String getSeverity();
    String getUrl();
    Number getDuration();
    Number getCount();
    UUID getEventId();
    UUID getDiagnosticsEventId();
    String getUserId();
    Float getTimezone();
    Map<String, Object> getDetails();
    Number getPrincipalUpTime();
    String getOrigin();
}
