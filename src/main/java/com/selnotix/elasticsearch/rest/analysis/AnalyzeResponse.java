/*
 * Holds the token list read from an analyze result. The list stays null if the JSON has no tokens
 * key.
 */
package com.selnotix.elasticsearch.rest.analysis;

import com.selnotix.elasticsearch.rest.JsonIgnore;

import java.util.List;

/**
 * 执行analyze api返回的结果
 */
public class AnalyzeResponse implements JsonIgnore {

    private List<AnalyzeToken> tokens;

    public void setTokens(List<AnalyzeToken> tokens) {
        this.tokens = tokens;
    }

    public List<AnalyzeToken> getTokens() {
        return tokens;
    }

}
