/*
 * Names the statistics of a histogram summary, each with the display name that toString returns
 * and an optional numeric value used to find a constant. The median and percentiles carry their
 * quantile, MIN carries zero, MAX carries positive infinity, and MEAN and STD_DEV carry none.
 */
package com.torrotra.metrics;

import java.util.Arrays;
import java.util.Optional;

import javax.annotation.Nonnull;

import lombok.NonNull;

public enum HistogramFields {
    MIN ("Min", 0D),
    MAX ("Max", Double.POSITIVE_INFINITY),
    MEAN ("Mean", null),
    STD_DEV ("StdDev", null),
    MEDIAN ("Median", 0.5D),
    PERCENTILE_75TH ("75thPercentile", 0.75D),
    PERCENTILE_95TH("95thPercentile", 0.95D),
    PERCENTILE_98TH ("98thPercentile", 0.98D),
    PERCENTILE_99TH("99thPercentile", 0.99D),
    PERCENTILE_999TH("999thPercentile", 0.999D);

    /**
     * MEAN and STD_DEV hold null and never match. For example, 0.95 returns PERCENTILE_95TH, while
     * 0.96 returns empty.
     */
    public static Optional<HistogramFields> getEnumByFieldValue(@Nonnull Double value) {
        return Arrays.stream(values())
                .filter(e -> e.fieldValue != null && e.fieldValue.equals(value))
                .findFirst();
    }

    @Override
    public String toString() {
        return fieldName;
    }

    @NonNull
    private final String fieldName;
    private final Double fieldValue;

    HistogramFields(@NonNull String fieldName, Double fieldValue) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    public Double getFieldValue() {
        return fieldValue;
    }
}
