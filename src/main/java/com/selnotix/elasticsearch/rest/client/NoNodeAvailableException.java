/*
 * Checked exception with only a message; callers must catch or declare it.
 */
package com.selnotix.elasticsearch.rest.client;

public class NoNodeAvailableException extends Exception {

    private static final long serialVersionUID = -7086572500446484349L;

    public NoNodeAvailableException(String msg) {
        super(msg);
    }
}
