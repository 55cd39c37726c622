/*
 * Holds the three address fields Elasticsearch returns for a document, and Jackson can fill each
 * one from either spelling of its key. The field and the setter carry the same annotations, so the
 * underscore key is the main property name and the plain key is an extra name accepted on read.
 */
package com.selnotix.elasticsearch.rest;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A document's index, type and id. The by-query failures name them without the underscore, so
 * both keys are read.
 */
public class DocumentBase implements JsonIgnore {

    @JsonProperty("_index")
    @JsonAlias("index")
    private String index;

    @JsonProperty("_type")
    @JsonAlias("type")
    private String type;

    @JsonProperty("_id")
    @JsonAlias("id")
    private String id;

    /**
     * Annotated the same way as the field, so both the name and the alias bind to this setter.
     */
    @JsonProperty("_index")
    @JsonAlias("index")
    public void setIndex(String index) {
        this.index = index;
    }

    @JsonProperty("_type")
    @JsonAlias("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("_id")
    @JsonAlias("id")
    public void setId(String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "DocumentBase(index=" + index + ", type=" + type + ", id=" + id + ")";
    }
}
