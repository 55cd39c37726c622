/*
 * Extends the base response with an aggregations map keyed by aggregation name, with each value
 * read as a TermsAggregation.
 */
package com.selnotix.elasticsearch.rest.search;

import com.selnotix.elasticsearch.rest.search.aggregations.TermsAggregation;

import java.util.Map;

public class TermsAggsSearchResponse extends SearchResponse {
    private Map<String, TermsAggregation> aggregations;

    /**
     * Prints the base fields through super.toString before the map.
     */
    @Override
    public String toString() {
        return "TermsAggsSearchResponse [" + super.toString() + "], [aggregations=" + this.aggregations + "]";
    }

    public void setAggregations(final Map<String, TermsAggregation> aggregations) {
        this.aggregations = aggregations;
    }

    public Map<String, TermsAggregation> getAggregations() {
        return this.aggregations;
    }
}
