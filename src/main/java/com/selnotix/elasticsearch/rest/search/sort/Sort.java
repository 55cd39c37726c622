/*
 * Holds one field's sort direction, fixed at construction. Jackson writes it through getOrder
 * under the order key.
 */
package com.selnotix.elasticsearch.rest.search.sort;

import com.selnotix.elasticsearch.rest.JsonIgnore;

/**
 * The sort options of one field, written as {"order":"desc"}.
 */
public class Sort implements JsonIgnore {

    private final SortOrder order;

    public Sort(SortOrder order) {
        this.order = order;
    }

    public SortOrder getOrder() {
        return order;
    }
}
