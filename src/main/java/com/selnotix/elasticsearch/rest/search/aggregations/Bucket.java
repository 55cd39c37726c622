package com.selnotix.elasticsearch.rest.search.aggregations;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.JsonIgnore;

/**
 * Holds one bucket of a terms aggregation result: the term as key and, read from the JSON name
 * doc_count, the number of documents counted for it.
 */
public class Bucket implements JsonIgnore {
    private String key;
    @JsonProperty("doc_count")
    private int docCount;

    public void setKey(String key) {
        this.key = key;
    }

    @JsonProperty("doc_count")
    public void setDocCount(int docCount) {
        this.docCount = docCount;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * docCount is a primitive int, so it reads 0 when doc_count is absent instead of null.
     */
    public int getDocCount() {
        return this.docCount;
    }

    public String toString() {
        return "Bucket(key=" + this.getKey() + ", docCount=" + this.getDocCount() + ")";
    }
}
