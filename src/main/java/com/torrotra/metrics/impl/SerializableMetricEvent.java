/*
 * Holds one metric event as plain fields that Jackson serializes, leaving out any null field, and
 * creates instances through a nested Builder. forType starts an event from a type name, and
 * decorator copies an existing event. The builder writes scalar fields straight into one event
 * object and collects details in a Guava map builder. build then fills in a random eventId and the
 * current time when they are unset, freezes the details into an immutable map, and replaces
 * disallowed characters in principal, component, type and subType with underscores. equals and
 * hashCode use all seventeen fields.
 */
package com.torrotra.metrics.impl;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.ImmutableMap;
import com.torrotra.metrics.MetricEvent;

import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single event to be logged.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SerializableMetricEvent implements MetricEvent {

    /**
     * With no time zone configured, Jackson writes Dates in UTC, which the literal Z at the end of
     * the pattern relies on; milliseconds always take three digits.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    private Date timestamp;
    // service name - bsd, gls, evs.. etc
    private String principal;
    // version of the service being run
    private String principalVersion;
    // classname of where the log statement was issued
    private String component;
    // metric type
    private String type;
    // metric sub type
    private String subType;
    // metric severity..
    private String severity;
    // uri the client is accessing
    private String url;
    // duration
    private Number duration;
    // count
    private Number count;
    // unique identifier per event (callers can supply this to track events across stack..)
    private UUID eventId;
    // unique identifier across org (callers can supply this to track events across stack..)
    private UUID diagnosticsEventId;
    // the user making the request on the front-end
    private String userId;
    // the time zone offset from gmt. eg PST is -8.0
    private Float timezone;
    //some data around the metric.. this can be anything really
    private Map<String,Object> details;
    // uptime in milliseconds of the server
    private Number principalUpTime;
    // something to identify the server / pod / etc generating the metric
    private String origin;

    /**
     * Starts a builder with only the type set. Every other field stays null until a setter runs,
     * except eventId, timestamp and details, which build fills in.
     */
    public static Builder forType(String type) {
        return new Builder(type);
    }

    /**
     * Copies every field of another event. Its details are kept, and entries added to this
     * builder join them.
     */
    public static Builder decorator(MetricEvent that) {
        // The copy keeps the source's eventId and timestamp, so build does not replace them. A
        // detail key that is copied and then added again makes build throw
        // IllegalArgumentException, because Guava's map builder rejects duplicate keys.
        return new Builder(that);
    }


    /**
     * Matches one character that is not an ASCII letter, a digit or one of the other symbols in
     * the class; removeInvalidChars swaps each such character for an underscore.
     */
    private static final String FORMAT_REGEX = "[^a-zA-Z0-9-_]";
    private static final Pattern PATTERN = Pattern.compile(FORMAT_REGEX);

    /**
     * Folds all seventeen fields in declaration order with multiplier 31, counting a null field as
     * 0, so it covers the same fields equals compares. Because build gives each event a random
     * eventId unless one is set, two separately built events almost never share a hash.
     */
    public int hashCode() {
        int result;
        result = timestamp != null ? timestamp.hashCode() : 0;
        result = 31 * result + (principal != null ? principal.hashCode() : 0);
        result = 31 * result + (principalVersion != null ? principalVersion.hashCode() : 0);
        result = 31 * result + (component != null ? component.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (subType != null ? subType.hashCode() : 0);
        result = 31 * result + (severity != null ? severity.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
        result = 31 * result + (diagnosticsEventId != null ? diagnosticsEventId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (timezone != null ? timezone.hashCode() : 0);
        result = 31 * result + (details != null ? details.hashCode() : 0);
        result = 31 * result + (principalUpTime != null ? principalUpTime.hashCode() : 0);
        result = 31 * result + (origin != null ? origin.hashCode() : 0);
        return result;
    }

    /**
     * Requires exactly the same class and compares each field with equals, so Number fields must
     * match in type as well as value. For example, a duration of Integer 5 and one of Long 5 are
     * not equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SerializableMetricEvent that = (SerializableMetricEvent) obj;
        return Objects.equals(timestamp, that.timestamp) && Objects.equals(principal, that.principal)
                && Objects.equals(principalVersion, that.principalVersion)
                && Objects.equals(component, that.component) && Objects.equals(type, that.type)
                && Objects.equals(subType, that.subType) && Objects.equals(severity, that.severity)
                && Objects.equals(url, that.url) && Objects.equals(duration, that.duration)
                && Objects.equals(count, that.count) && Objects.equals(eventId, that.eventId)
                && Objects.equals(diagnosticsEventId, that.diagnosticsEventId)
                && Objects.equals(userId, that.userId) && Objects.equals(timezone, that.timezone)
                && Objects.equals(details, that.details)
                && Objects.equals(principalUpTime, that.principalUpTime)
                && Objects.equals(origin, that.origin);
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String getPrincipal() {
        return principal;
    }

    @Override
    public String getPrincipalVersion() {
        return principalVersion;
    }

    @Override
    public String getComponent() {
        return component;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getSubType() {
        return subType;
    }

    @Override
    public String getSeverity() {
        return severity;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Number getDuration() {
        return duration;
    }

    @Override
    public Number getCount() {
        return count;
    }

    @Override
    public UUID getEventId() {
        return eventId;
    }

    @Override
    public UUID getDiagnosticsEventId() {
        return diagnosticsEventId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public Float getTimezone() {
        return timezone;
    }

    /**
     * For events made by Builder.build, this is an immutable Guava map, never null, that keeps the
     * order in which entries were added; changing it throws UnsupportedOperationException.
     */
    @Override
    public Map<String, Object> getDetails() {
        return details;
    }

    @Override
    public Number getPrincipalUpTime() {
        return principalUpTime;
    }

    @Override
    public String getOrigin() {
        return origin;
    }

    /**
     * Each builder owns one event object from construction, and build returns that same object
     * rather than a copy, so setter calls made after build still change the returned event.
     */
    public static class Builder {

        private SerializableMetricEvent event;
        /**
         * Details are gathered here instead of in the event because Guava's builder produces its
         * immutable map only at build. It rejects null keys and values as soon as they are added.
         */
        private ImmutableMap.Builder<String,Object> mapBuilder;

        private Builder(String type) {
            this.event = new SerializableMetricEvent();
            mapBuilder = ImmutableMap.builder();
            event.type = type;
        }

        /**
         * Copies each field through the getters. Details go into the map builder only when
         * present, since putAll of a null map would throw, and a null key or value inside them
         * throws NullPointerException here.
         */
        private Builder(MetricEvent that) {
            this.event = new SerializableMetricEvent();
            mapBuilder = ImmutableMap.builder();

            event.timestamp = that.getTimestamp();
            event.principal = that.getPrincipal();
            event.principalVersion = that.getPrincipalVersion();
            event.component = that.getComponent();
            event.type = that.getType();
            event.subType = that.getSubType();
            event.severity = that.getSeverity();
            event.url = that.getUrl();
            event.duration = that.getDuration();
            event.count = that.getCount();
            event.eventId = that.getEventId();
            event.diagnosticsEventId = that.getDiagnosticsEventId();
            event.userId = that.getUserId();
            event.timezone = that.getTimezone();
            if (that.getDetails() != null) {
                mapBuilder.putAll(that.getDetails());
            }
            event.principalUpTime = that.getPrincipalUpTime();
            event.origin = that.getOrigin();
        }


        public Builder setTimestamp(Date timestamp) {
            event.timestamp = timestamp;
            return this;
        }

        /**
         * Stored as given; build later replaces disallowed characters, as it does for component,
         * type and subType.
         */
        public Builder setPrincipal(String principal) {
            event.principal = principal;
            return this;
        }

        public Builder setPrincipalVersion(String version) {
            event.principalVersion = version;
            return this;
        }

        public Builder setComponent(String component) {
            event.component = component;
            return this;
        }

        public Builder setType(String type) {
            event.type = type;
            return this;
        }

        public Builder setSubType(String subType) {
            event.subType = subType;
            return this;
        }

        public Builder setSeverity(String severity) {
            event.severity = severity;
            return this;
        }

        public Builder setUrl(String url) {
            event.url = url;
            return this;
        }

        public Builder setDuration(Number duration) {
            event.duration = duration;
            return this;
        }

        public Builder setCount(Number count) {
            event.count = count;
            return this;
        }

        public Builder setEventId(UUID eventId) {
            event.eventId = eventId;
            return this;
        }

        /**
         * UUID.fromString throws IllegalArgumentException when the text is not in the standard
         * hyphenated UUID form.
         */
        public Builder setEventId(String name) {
            event.eventId = UUID.fromString(name);
            return this;
        }

        /**
         * nameUUIDFromBytes derives a version 3, MD5-based UUID, so the same bytes always give the
         * same eventId.
         */
        public Builder setEventId(byte[] bytes) {
            event.eventId = UUID.nameUUIDFromBytes(bytes);
            return this;
        }

        public Builder setDiagnosticsEventId(UUID eventId) {
            event.diagnosticsEventId = eventId;
            return this;
        }

        /**
         * Parses and fails on malformed text the same way as the String form of setEventId.
         */
        public Builder setDiagnosticsEventId(String name) {
            event.diagnosticsEventId = UUID.fromString(name);
            return this;
        }

        public Builder setDiagnosticsEventId(byte[] bytes) {
            event.diagnosticsEventId = UUID.nameUUIDFromBytes(bytes);
            return this;
        }

        public Builder setUserId(String userId) {
            event.userId = userId;
            return this;
        }

        public Builder setTimezone(Float timezone) {
            event.timezone = timezone;
            return this;
        }

        /**
         * A null key or value throws NullPointerException at once. A key added twice, or one
         * already copied by decorator, makes build fail instead.
         */
        public Builder addDetail(String key, Object value) {
            mapBuilder.put(key, value);
            return this;
        }

        /**
         * Adds every pair in the map's iteration order, under the same null and duplicate-key
         * rules as addDetail.
         */
        public Builder addDetails(Map<String,Object> pairs) {
            mapBuilder.putAll(pairs);
            return this;
        }

        public Builder setPrincipalUpTime(Number principalUpTime) {
            event.principalUpTime = principalUpTime;
            return this;
        }

        public Builder setOrigin(String origin) {
            event.origin = origin;
            return this;
        }

        /**
         * Generated defaults apply only to fields that are still null, so ids and timestamps set
         * by a setter or copied by decorator survive. Calling build again rebuilds details from
         * the same map builder and picks up any entries added in between.
         */
        public SerializableMetricEvent build() {
            if (null == event.eventId) {
                event.eventId = UUID.randomUUID();
            }

            if (null == event.timestamp) {
                event.timestamp = new Date();
            }

            // Holds the copied and the added entries; never null after build, even when empty.
            event.details = mapBuilder.build();

            // Runs last, so values supplied by setters and values copied by decorator are cleaned
            // alike.
            enforceFormat();

            return event;
        }

        /**
         * Cleans only principal, component, type and subType; url, userId, severity, origin and
         * principalVersion keep every character. Null fields are skipped and stay absent from the
         * JSON. For example, a type of "http.request" becomes "http_request".
         */
        private void enforceFormat() {
            if (event.principal != null) {
                event.principal = removeInvalidChars(event.principal);
            }

            if (event.component != null) {
                event.component = removeInvalidChars(event.component);
            }

            if (event.type != null) {
                event.type = removeInvalidChars(event.type);
            }

            if (event.subType != null) {
                event.subType = removeInvalidChars(event.subType);
            }
        }

        /**
         * The matcher walks the original input while result is rebuilt. Each found character is
         * replaced everywhere in result at once by String.replace, which treats it as plain text,
         * so later matches of the same character change nothing. For example, "a b c/d" becomes
         * "a_b_c_d", and the first space match replaces both spaces.
         */
        private static String removeInvalidChars(String input) {
            String result = input;
            Matcher matcher = SerializableMetricEvent.PATTERN.matcher(result);
            while (matcher.find()) {
                result = result.replace(matcher.group(), "_");
            }
            return result;
        }

    }

}
