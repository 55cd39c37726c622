/*
 * Maps the reply to adding or updating one document: shard info, version, sequence number, primary
 * term and a result value decoded into IndexResult.
 */
package com.selnotix.elasticsearch.rest.document;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.DocumentBase;
import com.selnotix.elasticsearch.rest.shard.Shards;

import lombok.Getter;
import lombok.Setter;

/**
 * 增加/更新一条记录的返回model
 *
 */
@SuppressWarnings("all")
@Getter
@Setter
public class IndexResponse extends DocumentBase {

    @JsonProperty("_shards")
    private Shards shards;
    @JsonProperty("_version")
    private Long version;
    @JsonProperty("_seq_no")
    private Long seqNo;
    @JsonProperty("_primary_term")
    private Long primaryTerm;
    /**
     * Deserialized through IndexResult.fromName, so "updated" becomes UPDATED and unrecognised
     * text becomes null.
     */
    private IndexResult result;

    @Override
    public String toString() {
        return "IndexResponse [" + super.toString() + "], [shards=" + shards + ", version=" + version + ", seqNo=" + seqNo + ", primaryTerm=" + primaryTerm
                + ", result=" + result + "]";
    }
}
