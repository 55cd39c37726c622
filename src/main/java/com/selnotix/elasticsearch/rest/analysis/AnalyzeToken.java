/*
 * Receives one token from the analyze API through setters. The two offset fields bind to
 * snake_case keys, and the other fields bind to keys that match their names.
 */
package com.selnotix.elasticsearch.rest.analysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.JsonIgnore;

/**
 * analyze API返回的单个分词
 */
public class AnalyzeToken implements JsonIgnore {

    private String token;

    /**
     * Character offsets into the analyzed text where the token starts and ends. Both stay 0 if the
     * key is missing.
     */
    @JsonProperty("start_offset")
    private int startOffset;

    @JsonProperty("end_offset")
    private int endOffset;

    private String type;

    /**
     * The token's place in the token stream, counted from 0.
     */
    private int position;

    public void setToken(String token) {
        this.token = token;
    }

    @JsonProperty("start_offset")
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    @JsonProperty("end_offset")
    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getToken() {
        return token;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

}
