/*
 * Carries the parameters of a request keyed by a document id: paging through from and size,
 * per-field boosts, the fields to return, an optional Query filter, a similarity value and a
 * maximum length. Values are set through setters or, for boosts, through the chainable
 * addFieldBoost. Jackson annotations give the snake_case names field_boosts, ret_fields and
 * max_length.
 */
package com.selnotix.elasticsearch.rest.simdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.JsonIgnore;
import com.selnotix.elasticsearch.rest.query.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimDocRequest implements JsonIgnore {
    private int from;
    private int size;
    private String id;
    @JsonProperty("field_boosts")
    private List<Map<String, Float>> fieldBoosts = new ArrayList<Map<String, Float>>();
    @JsonProperty("ret_fields")
    private List<String> retFields;
    private Query filter;
    private float similarity;
    @JsonProperty("max_length")
    private Integer maxLength;

    /**
     * Each call appends its own single-entry map, so boosts keep call order and a repeated field
     * appears twice. For example, addFieldBoost("title", 2.0f) followed by addFieldBoost("body",
     * 0.5f) gives [{title=2.0}, {body=0.5}].
     */
    public SimDocRequest addFieldBoost(String field, float boost){
        Map<String, Float> fieldBoost = new HashMap<String, Float>(1);
        fieldBoost.put(field, boost);
        this.fieldBoosts.add(fieldBoost);
        return this;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("field_boosts")
    public void setFieldBoosts(List<Map<String, Float>> fieldBoosts) {
        this.fieldBoosts = fieldBoosts;
    }

    @JsonProperty("ret_fields")
    public void setRetFields(List<String> retFields) {
        this.retFields = retFields;
    }

    public void setFilter(Query filter) {
        this.filter = filter;
    }

    public void setSimilarity(float similarity) {
        this.similarity = similarity;
    }

    @JsonProperty("max_length")
    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public int getFrom() {
        return this.from;
    }

    public int getSize() {
        return this.size;
    }

    public String getId() {
        return this.id;
    }

    public List<Map<String, Float>> getFieldBoosts() {
        return this.fieldBoosts;
    }

    public List<String> getRetFields() {
        return this.retFields;
    }

    public Query getFilter() {
        return this.filter;
    }

    public float getSimilarity() {
        return this.similarity;
    }

    public Integer getMaxLength() {
        return this.maxLength;
    }

    public String toString() {
        return "SimDocRequest(from=" + this.getFrom() + ", size=" + this.getSize() + ", id=" + this.getId() + ", fieldBoosts=" + this.getFieldBoosts() + ", retFields=" + this.getRetFields() + ", filter=" + this.getFilter() + ", similarity=" + this.getSimilarity() + ", maxLength=" + this.getMaxLength() + ")";
    }
}
