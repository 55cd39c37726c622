/*
 * Maps one hit of a search result. Jackson reads the underscore-prefixed metadata keys such as
 * _id, _index and _source through @JsonProperty, and reads the remaining keys through the setter
 * names. Each hit is an element of SearchHits.hits, and its Explanation stays null unless the
 * response includes _explanation.
 */
package com.selnotix.elasticsearch.rest.search;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.JsonIgnore;

import java.util.Arrays;
import java.util.Map;

public class SearchHit implements JsonIgnore {
    @JsonProperty("_shard")
    private String shard;
    @JsonProperty("_node")
    private String node;
    @JsonProperty("_index")
    private String index;
    @JsonProperty("_type")
    private String type;
    @JsonProperty("_id")
    private String id;
    /**
     * Primitive float, so a hit without _score reads as 0.0 rather than null.
     */
    @JsonProperty("_score")
    private float score;
    /**
     * Document body kept as an untyped map keyed by top-level field name, so reading a value needs
     * a cast.
     */
    @JsonProperty("_source")
    private Map<String, Object> source;
    /**
     * Maps a field name to its highlighted fragments, with each array holding the fragment strings
     * for that field.
     */
    private Map<String, String[]> highlight;
    /**
     * Maps a field name to an array of values, because a requested field can hold several values.
     */
    private Map<String, Object[]> fields;
    /**
     * Sort values of this hit, typed Object because each value can be a number or a string.
     */
    private Object[] sort;
    @JsonProperty("_explanation")
    private Explanation explanation;

    @JsonProperty("_shard")
    public void setShard(final String shard) {
        this.shard = shard;
    }

    @JsonProperty("_node")
    public void setNode(final String node) {
        this.node = node;
    }

    @JsonProperty("_index")
    public void setIndex(final String index) {
        this.index = index;
    }

    @JsonProperty("_type")
    public void setType(final String type) {
        this.type = type;
    }

    @JsonProperty("_id")
    public void setId(final String id) {
        this.id = id;
    }

    @JsonProperty("_score")
    public void setScore(final float score) {
        this.score = score;
    }

    @JsonProperty("_source")
    public void setSource(final Map<String, Object> source) {
        this.source = source;
    }

    public void setHighlight(final Map<String, String[]> highlight) {
        this.highlight = highlight;
    }

    public void setFields(final Map<String, Object[]> fields) {
        this.fields = fields;
    }

    public void setSort(final Object[] sort) {
        this.sort = sort;
    }

    @JsonProperty("_explanation")
    public void setExplanation(final Explanation explanation) {
        this.explanation = explanation;
    }

    public String getShard() {
        return this.shard;
    }

    public String getNode() {
        return this.node;
    }

    public String getIndex() {
        return this.index;
    }

    public String getType() {
        return this.type;
    }

    public String getId() {
        return this.id;
    }

    public float getScore() {
        return this.score;
    }

    public Map<String, Object> getSource() {
        return this.source;
    }

    public Map<String, String[]> getHighlight() {
        return this.highlight;
    }

    public Map<String, Object[]> getFields() {
        return this.fields;
    }

    public Object[] getSort() {
        return this.sort;
    }

    public Explanation getExplanation() {
        return this.explanation;
    }

    /**
     * Uses Arrays.deepToString for sort so that its elements print by content; the maps and the
     * explanation print through their own toString.
     */
    @Override
    public String toString() {
        return "SearchHit(shard=" + this.getShard() + ", node=" + this.getNode() + ", index=" + this.getIndex() + ", type=" + this.getType() + ", id=" + this.getId() + ", score=" + this.getScore() + ", source=" + this.getSource() + ", highlight=" + this.getHighlight() + ", fields=" + this.getFields() + ", sort=" + Arrays.deepToString(this.getSort()) + ", explanation=" + this.getExplanation() + ")";
    }
}
