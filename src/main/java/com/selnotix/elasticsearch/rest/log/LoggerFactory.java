/*
 * Wraps the java.util.logging logger named by the class's full name.
 */
package com.selnotix.elasticsearch.rest.log;

/**
 * Gives the Logger named after a class.
 */
public class LoggerFactory {

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(java.util.logging.Logger.getLogger(clazz.getName()));
    }
}
