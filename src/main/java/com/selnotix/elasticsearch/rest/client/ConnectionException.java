/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.selnotix.elasticsearch.rest.client;

public class ConnectionException extends RuntimeException {

    private static final long serialVersionUID = -6021457415196248506L;

    public ConnectionException(String message) {
        super(message);
    }

}
