/*
 * Builds the body of a search request and turns it into JSON through JsonObjectUtil in toString.
 * Callers fill paging, query, sort, aggregations, highlight and source options through setters or
 * through the chaining addSort and addAgg methods, which create their collections on first use.
 * Snake_case and underscore JSON keys are mapped with @JsonProperty, and Jackson's JsonIgnore
 * annotation keeps the scroll duration out of the JSON body.
 */
package com.selnotix.elasticsearch.rest.search;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.selnotix.elasticsearch.rest.JsonIgnore;
import com.selnotix.elasticsearch.rest.json.JsonObjectUtil;
import com.selnotix.elasticsearch.rest.query.Query;
import com.selnotix.elasticsearch.rest.search.aggregations.Agg;
import com.selnotix.elasticsearch.rest.search.sort.Sort;
import com.selnotix.elasticsearch.rest.search.sort.SortOrder;
import com.selnotix.elasticsearch.rest.uint.TimeUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRequest implements JsonIgnore {
    /**
     * from and size are primitives, so each holds 0 until it is set.
     */
    private int from;
    private int size;
    private Query query;
    private boolean explain;
    private Map<String, Agg> aggs;
    private List<Map<String, Sort>> sort;
    @JsonProperty("stored_fields")
    private String[] storedFields;
    private Highlight highlight;
    /**
     * Typed Object so the _source value can be anything the mapper writes, such as a boolean or an
     * array of field names.
     */
    @JsonProperty("_source")
    private Object fetchSource;
    @JsonProperty("track_scores")
    private boolean trackScores;
    /**
     * Boxed so that it stays null until it is set.
     */
    @JsonProperty("track_total_hits")
    private Integer trackTotalHitsUpTo;
    /**
     * Left out of the JSON and read back only through getScroll.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    private TimeUnit scroll;

    public SearchRequest() {
    }

    /**
     * Appends one single-entry map of field to Sort(order), creating the list on the first call.
     * Call order is kept, so addSort("date", a).addSort("id", b) yields two entries with date
     * first. Adding the same field twice gives two entries.
     */
    public SearchRequest addSort(final String field, final SortOrder order) {
        if (null == this.sort) {
            this.sort = new ArrayList<>();
        }

        Map<String, Sort> map = new HashMap<>(1);
        map.put(field, new Sort(order));
        this.sort.add(map);
        return this;
    }

    /**
     * Creates the map on the first call and stores agg under name; a repeated name replaces the
     * earlier aggregation.
     */
    public SearchRequest addAgg(final String name, final Agg agg) {
        if (null == this.aggs) {
            this.aggs = new HashMap<>();
        }

        this.aggs.put(name, agg);
        return this;
    }

    /**
     * The printed text is the JSON body itself. A JsonProcessingException is rethrown wrapped in a
     * RuntimeException, so a failed toString throws instead of returning text.
     */
    @Override
    public String toString() {
        try {
            return JsonObjectUtil.object2Json(this);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setQuery(final Query query) {
        this.query = query;
    }

    public void setExplain(final boolean explain) {
        this.explain = explain;
    }

    /**
     * Replaces the map instance, so later addAgg calls write into the map passed here; setSort has
     * the same effect on addSort.
     */
    public void setAggs(final Map<String, Agg> aggs) {
        this.aggs = aggs;
    }

    public void setSort(final List<Map<String, Sort>> sort) {
        this.sort = sort;
    }

    @JsonProperty("stored_fields")
    public void setStoredFields(final String[] storedFields) {
        this.storedFields = storedFields;
    }

    public void setHighlight(final Highlight highlight) {
        this.highlight = highlight;
    }

    @JsonProperty("_source")
    public void setFetchSource(Object fetchSource) {
        this.fetchSource = fetchSource;
    }

    @JsonProperty("track_scores")
    public void setTrackScores(boolean trackScores) {
        this.trackScores = trackScores;
    }

    @JsonProperty("track_total_hits")
    public void setTrackTotalHitsUpTo(final Integer trackTotalHitsUpTo) {
        this.trackTotalHitsUpTo = trackTotalHitsUpTo;
    }

    @com.fasterxml.jackson.annotation.JsonIgnore
    public void setScroll(TimeUnit scroll) {
        this.scroll = scroll;
    }

    public int getFrom() {
        return this.from;
    }

    public int getSize() {
        return this.size;
    }

    public Query getQuery() {
        return this.query;
    }

    public boolean isExplain() {
        return this.explain;
    }

    public Map<String, Agg> getAggs() {
        return this.aggs;
    }

    public List<Map<String, Sort>> getSort() {
        return this.sort;
    }

    public String[] getStoredFields() {
        return this.storedFields;
    }

    public Highlight getHighlight() {
        return this.highlight;
    }

    public Object getFetchSource() {
        return fetchSource;
    }

    public boolean isTrackScores() {
        return this.trackScores;
    }

    public Integer getTrackTotalHitsUpTo() {
        return this.trackTotalHitsUpTo;
    }

    public TimeUnit getScroll() {
        return this.scroll;
    }
}
