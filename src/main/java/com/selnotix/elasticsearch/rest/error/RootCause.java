/*
 * One entry of the root_cause array in an error reply, with type, reason, index name and
 * index_uuid bound through @JsonProperty.
 */
package com.selnotix.elasticsearch.rest.error;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.JsonIgnore;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * reponse root cause
 *
 */
@Getter
@Setter
@ToString
public class RootCause implements JsonIgnore {

    private String type;
    private String reason;

    @JsonProperty("index_uuid")
    private String indexUuid;
    private String index;
}
