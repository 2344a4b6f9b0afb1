package com.torrotra.cloud.pipe;

/**
 * Stand-in for the pipe library's event interface, which can't be had here. It holds only the
 * members that SymphonyMetricEvent overrides: an event for the pipe is a key and a value.
 */
public interface IMeasurableEvent<K, V> {

    K getKey();

    V getValue();

    V setValue(V value);
}
