/*
 * Holds the total hit count: value is the count, and relation tells whether that count is exact or
 * a lower bound, as in eq or gte.
 */
package com.selnotix.elasticsearch.rest.search;

import com.selnotix.elasticsearch.rest.JsonIgnore;

public class TotalHits implements JsonIgnore {
    private long value;
    private String relation;

    public void setValue(final long value) {
        this.value = value;
    }

    public void setRelation(final String relation) {
        this.relation = relation;
    }

    public long getValue() {
        return this.value;
    }

    public String getRelation() {
        return this.relation;
    }
}
