package com.selnotix.elasticsearch.rest;

import com.selnotix.elasticsearch.rest.error.RootCause;

/**
 * The "caused_by" object of an Elasticsearch error, which has the shape of a root cause.
 */
public class CausedBy extends RootCause {
}
