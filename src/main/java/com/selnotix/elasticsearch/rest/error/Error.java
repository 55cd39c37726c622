/*
 * Maps the error object of an error reply: the root cause array, type, reason, index name and its
 * uuid, and a nested caused_by cause. Snake-case keys are bound through @JsonProperty.
 */
package com.selnotix.elasticsearch.rest.error;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.CausedBy;
import com.selnotix.elasticsearch.rest.JsonIgnore;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * response error信息
 *
 */
@Getter
@Setter
@ToString
public class Error implements JsonIgnore {
    @JsonProperty("root_cause")
    private RootCause[] rootCause;
    private String type;
    private String reason;
    @JsonProperty("index_uuid")
    private String indexUuid;
    private String index;
    @JsonProperty("caused_by")
    private CausedBy causedBy;
}
