/*
 * Builds one latency event through the fluent builder and prints it three ways: as JSON from the
 * serializer, as the key and value of the pipe wrapper made from it, and as the histogram field
 * found for the 0.95 quantile.
 */
import com.torrotra.metrics.HistogramFields;
import com.torrotra.metrics.impl.MetricEventSerializer;
import com.torrotra.metrics.impl.SerializableMetricEvent;
import com.torrotra.metrics.impl.SymphonyMetricEvent;

/**
 * Builds one event, prints its JSON, its pipe key and value, and one histogram field lookup.
 */
public class Example {

    public static void main(String[] args) {
        SerializableMetricEvent event = SerializableMetricEvent.forType("request.latency")
                .setPrincipal("orders")
                .setUrl("/orders/42")
                .setDuration(125)
                .addDetail("status", 200)
                .addDetail("method", "GET")
                .build();

        System.out.println("JSON:  " + MetricEventSerializer.serializeMetricEventToJSON(event));

        SymphonyMetricEvent pipeEvent = SymphonyMetricEvent.from(event);
        System.out.println("key:   " + pipeEvent.getKey());
        System.out.println("value: " + pipeEvent.getValue());

        // The lookup returns an Optional, so this prints the Optional's own text rather than a
        // bare field.
        System.out.println("0.95:  " + HistogramFields.getEnumByFieldValue(0.95));
    }
}
