/*
 * Maps the common part of a search response: elapsed time, timeout flag, scroll id, shard summary
 * and the hits section as a SearchHits. Subclasses such as TermsAggsSearchResponse add typed parts
 * like aggregations.
 */
package com.selnotix.elasticsearch.rest.search;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.JsonIgnore;
import com.selnotix.elasticsearch.rest.shard.Shards;

public class SearchResponse implements JsonIgnore {
    /**
     * took and timedOut are primitives, so missing keys read as 0 and false.
     */
    private long took;
    @JsonProperty("timed_out")
    private boolean timedOut;
    /**
     * Stays null unless the response carries _scroll_id.
     */
    @JsonProperty("_scroll_id")
    private String scrollId;
    @JsonProperty("_shards")
    private Shards shards;
    private SearchHits hits;

    public void setTook(final long took) {
        this.took = took;
    }

    @JsonProperty("timed_out")
    public void setTimedOut(final boolean timedOut) {
        this.timedOut = timedOut;
    }

    @JsonProperty("_scroll_id")
    public void setScrollId(final String scrollId) {
        this.scrollId = scrollId;
    }

    @JsonProperty("_shards")
    public void setShards(final Shards shards) {
        this.shards = shards;
    }

    public void setHits(final SearchHits hits) {
        this.hits = hits;
    }

    public long getTook() {
        return this.took;
    }

    public boolean isTimedOut() {
        return this.timedOut;
    }

    public String getScrollId() {
        return this.scrollId;
    }

    public Shards getShards() {
        return this.shards;
    }

    public SearchHits getHits() {
        return this.hits;
    }

    @Override
    public String toString() {
        return "SearchResponse(took=" + this.getTook() + ", timedOut=" + this.isTimedOut() + ", scrollId=" + this.getScrollId() + ", shards=" + this.getShards() + ", hits=" + this.getHits() + ")";
    }
}
