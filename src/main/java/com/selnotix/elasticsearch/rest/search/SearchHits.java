/*
 * Wraps the hits section of a search response: the total count object, the top score and the array
 * of individual SearchHit entries.
 */
package com.selnotix.elasticsearch.rest.search;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.JsonIgnore;

import java.util.Arrays;

public class SearchHits implements JsonIgnore {
    @JsonProperty("total")
    private TotalHits totalHits;
    /**
     * Primitive float, so an absent max_score reads as 0.0 instead of null.
     */
    @JsonProperty("max_score")
    private float maxScore;
    private SearchHit[] hits;

    @JsonProperty("total")
    public void setTotalHits(final TotalHits totalHits) {
        this.totalHits = totalHits;
    }

    @JsonProperty("max_score")
    public void setMaxScore(final float maxScore) {
        this.maxScore = maxScore;
    }

    public void setHits(final SearchHit[] hits) {
        this.hits = hits;
    }

    public TotalHits getTotalHits() {
        return this.totalHits;
    }

    public float getMaxScore() {
        return this.maxScore;
    }

    public SearchHit[] getHits() {
        return this.hits;
    }

    /**
     * Arrays.deepToString prints each SearchHit through its own toString rather than printing the
     * array identity.
     */
    @Override
    public String toString() {
        return "SearchHits(totalHits=" + this.getTotalHits() + ", maxScore=" + this.getMaxScore() + ", hits=" + Arrays.deepToString(this.getHits()) + ")";
    }
}
