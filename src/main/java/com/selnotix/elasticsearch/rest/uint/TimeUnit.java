/*
 * Holds a duration and its unit and writes them as one token.
 */
package com.selnotix.elasticsearch.rest.uint;

/**
 * A keep-alive time, written as Elasticsearch reads it in scroll=, for example new TimeUnit(1, "m")
 * gives 1m.
 */
public class TimeUnit {

    private final long duration;

    /**
     * d, h, m, s or ms
     */
    private final String unit;

    public TimeUnit(long duration, String unit) {
        this.duration = duration;
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Plain concatenation with no check: new TimeUnit(30, "s") gives 30s, and the unit string
        // is never validated.
        return duration + unit;
    }
}
