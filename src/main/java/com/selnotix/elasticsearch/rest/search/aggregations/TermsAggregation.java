/*
 * Holds the result of a terms aggregation as read back from JSON: the list of buckets plus two
 * counts mapped from doc_count_error_upper_bound and sum_other_doc_count. It extends Agg, so it
 * can be used anywhere an Agg is expected, though it adds no request settings of its own.
 */
package com.selnotix.elasticsearch.rest.search.aggregations;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TermsAggregation extends Agg {
    @JsonProperty("doc_count_error_upper_bound")
    private int docCountErrorUpperBound;
    @JsonProperty("sum_other_doc_count")
    private int sumOtherDocCount;
    /**
     * Stays null until setBuckets runs, while the two int counts default to 0.
     */
    private List<Bucket> buckets;

    @JsonProperty("doc_count_error_upper_bound")
    public void setDocCountErrorUpperBound(int docCountErrorUpperBound) {
        this.docCountErrorUpperBound = docCountErrorUpperBound;
    }

    @JsonProperty("sum_other_doc_count")
    public void setSumOtherDocCount(int sumOtherDocCount) {
        this.sumOtherDocCount = sumOtherDocCount;
    }

    public void setBuckets(List<Bucket> buckets) {
        this.buckets = buckets;
    }

    public int getDocCountErrorUpperBound() {
        return this.docCountErrorUpperBound;
    }

    public int getSumOtherDocCount() {
        return this.sumOtherDocCount;
    }

    public List<Bucket> getBuckets() {
        return this.buckets;
    }

    public String toString() {
        return "TermsAggregation(docCountErrorUpperBound=" + this.getDocCountErrorUpperBound() + ", sumOtherDocCount=" + this.getSumOtherDocCount() + ", buckets=" + this.getBuckets() + ")";
    }
}
