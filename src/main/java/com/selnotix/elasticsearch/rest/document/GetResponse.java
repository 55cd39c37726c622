/*
 * Maps the reply of a single-document fetch: version, sequence number, primary term, a found flag,
 * routing, and the stored source as a generic key/value map. The underscore-prefixed keys are
 * bound through @JsonProperty.
 */
package com.selnotix.elasticsearch.rest.document;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.DocumentBase;

import lombok.Getter;
import lombok.Setter;

import java.util.Map;

/**
 * get data response
 *
 */
@Getter
@Setter
public class GetResponse extends DocumentBase {
    /**
     * The three metadata numbers are boxed Long, so a key missing from the reply leaves null
     * rather than 0.
     */
    @JsonProperty("_version")
    private Long version;
    @JsonProperty("_seq_no")
    private Long seqNo;
    @JsonProperty("_primary_term")
    private Long primaryTerm;
    private boolean found;
    @JsonProperty("_routing")
    private String routing;
    /**
     * 查询结果的原始数据
     */
    @JsonProperty("_source")
    private Map<String, Object> source;

    @Override
    public String toString() {
        // Begins with DocumentBase's own string, then appends this class's fields.
        return "GetResponse [" + super.toString() + "], [version=" + version + ", seqNo=" + seqNo + ", primaryTerm=" + primaryTerm + ", found=" + found
                + ", routing=" + routing + ", source=" + source + "]";
    }
}
