/*
 * Tests whether a string holds any character other than spaces and control characters.
 */
package com.selnotix.elasticsearch.rest.util;

public class StringUtil {

    /**
     * False for null, empty or whitespace only.
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
