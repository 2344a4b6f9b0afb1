/*
 * Lists the fields of a timer summary, with toString giving each display name. It has the same
 * statistic names as HistogramFields, without their numeric values, followed by the rate names of
 * MeterFields.
 */
package com.torrotra.metrics;

public enum TimerFields {
    MIN ("Min"),
    MAX("Max"),
    MEAN ("Mean"),
    STD_DEV ("StdDev"),
    MEDIAN ("Median"),
    PERCENTILE_75TH ("75thPercentile"),
    PERCENTILE_95TH("95thPercentile"),
    PERCENTILE_98TH ("98thPercentile"),
    PERCENTILE_99TH("99thPercentile"),
    PERCENTILE_999TH("999thPercentile"),
    RATE_MEAN ("MeanRate"),
    RATE_1_MINUTE ("1MinuteRate"),
    RATE_5_MINUTES ("5MinutesRate"),
    RATE_15_MINUTES("15MinutesRate")
    ;

    private final String fieldName;

    public String toString() {
        return fieldName;
    }

    private TimerFields(String fieldName) {
        this.fieldName = fieldName;
    }
}
