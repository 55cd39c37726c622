package com.selnotix.elasticsearch.rest.search.sort;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Enum representing the direction in which to sort a field
 */
public enum SortOrder {
    /**
     * Ascending order
     */
    ASC(0),
    /**
     * Descending order
     */
    DESC(1);

    /**
     * Zero for ASC and one for DESC, taken from the constructor argument.
     */
    private final byte order;
    private final String lowercase;

    /**
     * Keyed by the lowercase name only, so fromName("ASC") finds nothing.
     */
    private static final Map<String, SortOrder> NAME_TO_ORDER;

    static {
        SortOrder[] values = values();
        Map<String, SortOrder> nameToResult = new HashMap<String, SortOrder>(values.length);
        for (SortOrder value : values) {
            nameToResult.put(value.getLowercase(), value);
        }
        NAME_TO_ORDER = Collections.unmodifiableMap(nameToResult);
    }

    SortOrder(int order) {
        this.order = (byte) order;
        // Locale.ROOT keeps the name independent of the default locale.
        this.lowercase = this.name().toLowerCase(Locale.ROOT);
    }

    /**
     * @return A byte indicating ascending (0) or descending (1) order
     */
    public byte getOrder() {
        return order;
    }

    /**
     * @return The {@link String} representation for this sort order.
     */
    @JsonValue
    public String getLowercase(){
        return lowercase;
    }

    /**
     * Return the {@link SortOrder} value for the specified string.
     *
     * @param op The {@link String} representation of an {@link SortOrder}
     * @return The {@link SortOrder}
     */
    @JsonCreator
    public static SortOrder fromName(String op) {
        return NAME_TO_ORDER.get(op);
    }
}
