/*
 * Wraps a java.util.logging logger so that debug calls become FINE records.
 */
package com.selnotix.elasticsearch.rest.log;

import java.util.logging.Level;

/**
 * Debug logging handed on to java.util.logging at level FINE.
 */
public class Logger {

    private final java.util.logging.Logger logger;

    Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public void debug(String msg) {
        // Dropped unless FINE is enabled; the default logging configuration stops at INFO.
        logger.fine(msg);
    }

    public void debug(String msg, Throwable t) {
        logger.log(Level.FINE, msg, t);
    }
}
