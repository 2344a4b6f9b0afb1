/*
 * Lists the rate fields of a meter, each carrying the display name that toString returns, such as
 * MeanRate.
 */
package com.torrotra.metrics;

public enum MeterFields {
    RATE_MEAN ("MeanRate"),
    RATE_1_MINUTE ("1MinuteRate"),
    RATE_5_MINUTES ("5MinutesRate"),
    RATE_15_MINUTES("15MinutesRate")
    ;

    private final String fieldName;

    public String toString() {
        return fieldName;
    }

    private MeterFields(String fieldName) {
        this.fieldName = fieldName;
    }
}
