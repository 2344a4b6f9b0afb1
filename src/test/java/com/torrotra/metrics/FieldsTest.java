/*
 * Checks that histogram lookup by quantile needs an exact match and that meter and timer constants
 * print their field names.
 */
package com.torrotra.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class FieldsTest {

    @Test
    void histogramLookupFindsOnlyExactQuantile() {
        assertEquals(Optional.of(HistogramFields.PERCENTILE_95TH), HistogramFields.getEnumByFieldValue(0.95));
        // A millionth above 0.95 finds nothing, so the lookup does not round.
        assertFalse(HistogramFields.getEnumByFieldValue(0.950001).isPresent());
    }

    @Test
    void meterAndTimerPrintFieldNames() {
        assertEquals("1MinuteRate", MeterFields.RATE_1_MINUTE.toString());
        assertEquals("1MinuteRate", TimerFields.RATE_1_MINUTE.toString());
    }
}
