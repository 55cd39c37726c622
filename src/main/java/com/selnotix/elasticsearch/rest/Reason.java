/*
 * Carries the type, reason, index name, index UUID and nested cause pulled from an Elasticsearch
 * error body. Jackson fills it through the setters, and JsonProperty maps the two snake_case keys
 * onto camelCase members.
 */
package com.selnotix.elasticsearch.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * es rest异常中提取exception中属性
 */
public class Reason implements JsonIgnore {

    private String type;

    private String reason;

    /**
     * Both the field and the setter are annotated, so the JSON key index_uuid binds here rather
     * than indexUuid. caused_by below follows the same pattern.
     */
    @JsonProperty("index_uuid")
    private String indexUuid;

    private String index;

    @JsonProperty("caused_by")
    private CausedBy caused;

    public void setType(String type) {
        this.type = type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @JsonProperty("index_uuid")
    public void setIndexUuid(String indexUuid) {
        this.indexUuid = indexUuid;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @JsonProperty("caused_by")
    public void setCaused(CausedBy caused) {
        this.caused = caused;
    }

    public String getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getIndexUuid() {
        return indexUuid;
    }

    public String getIndex() {
        return index;
    }

    public CausedBy getCaused() {
        return caused;
    }

}
