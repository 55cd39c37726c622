/*
 * Request body for an analyze call that names one field, the text to analyze and an analyzer. As a
 * JsonIgnore, members left null are dropped when the body is written, so a request may set only
 * some of them.
 */
package com.selnotix.elasticsearch.rest.analysis;

import com.selnotix.elasticsearch.rest.JsonIgnore;

/**
 * analyze API请求体，只能分析单个字段
 */
public class AnalyzeRequest implements JsonIgnore {

    private String field;

    private String text;

    private String analyzer;

    public void setField(String field) {
        this.field = field;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAnalyzer(String analyzer) {
        this.analyzer = analyzer;
    }

    public String getField() {
        return field;
    }

    public String getText() {
        return text;
    }

    public String getAnalyzer() {
        return analyzer;
    }

    /**
     * Prints all three members, showing unset ones as null.
     */
    @Override
    public String toString() {
        return new StringBuilder("AnalyzeRequest(").append("field=").append(getField()).append(", text=")
                .append(getText()).append(", analyzer=").append(getAnalyzer()).append(")").toString();
    }

}
