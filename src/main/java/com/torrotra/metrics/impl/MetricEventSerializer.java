/*
 * Turns a MetricEvent into JSON text through one shared Jackson writer built for
 * SerializableMetricEvent, so that class's annotations decide which fields appear and how the
 * timestamp is written.
 */
package com.torrotra.metrics.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.torrotra.metrics.MetricEvent;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.output.StringBuilderWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetricEventSerializer {

    private static final Logger LOG = LoggerFactory.getLogger(MetricEventSerializer.class);

    private MetricEventSerializer() {
    }

    /**
     * Jackson ObjectWriter instances are immutable and thread-safe, so one is built when the class
     * loads and is reused for every call.
     */
    private static final ObjectWriter OBJECT_WRITER = new ObjectMapper().writerFor(SerializableMetricEvent.class);

    /**
     * Writes into an in-memory buffer. On any exception it logs the error and returns an empty
     * string instead of throwing.
     */
    public static String serializeMetricEventToJSON(MetricEvent event) {
        StringBuilderWriter stringBuilderWriter = new StringBuilderWriter();
        try {
            writeJson(event, stringBuilderWriter);
            return stringBuilderWriter.toString();
        } catch (Exception e) { //NOSONAR
            LOG.error("Error when serialize log events to json.", e);
        }
        return "";
    }

    private static void writeJson(MetricEvent event, Writer writer) throws IOException {
        OBJECT_WRITER.writeValue(writer, event);
    }
}
