/*
 * Top-level error body that pairs the error details with a status value, each bound by field name.
 */
package com.selnotix.elasticsearch.rest.error;

import com.selnotix.elasticsearch.rest.JsonIgnore;
import com.selnotix.elasticsearch.rest.ResponseStatus;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * response error
 *
 */
@Getter
@Setter
@ToString
public class ResponseError implements JsonIgnore {
    private Error error;
    private ResponseStatus status;
}
