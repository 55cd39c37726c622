/*
 * Checked exception holding just a message, to be caught or declared.
 */
package com.selnotix.elasticsearch.rest.client;

public class UnAuthorizedException extends Exception {

    private static final long serialVersionUID = 3777177413874647174L;

    public UnAuthorizedException(String msg) {
        super(msg);
    }

}
