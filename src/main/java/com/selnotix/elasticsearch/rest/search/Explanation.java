/*
 * Holds one node of a score explanation as a tree. Each node carries a numeric value, a
 * description and child nodes of the same type, and toString prints the whole subtree because
 * List.toString calls each child's toString.
 */
package com.selnotix.elasticsearch.rest.search;

import com.selnotix.elasticsearch.rest.JsonIgnore;

import java.util.List;

public class Explanation implements JsonIgnore {
    /**
     * Typed as Number so integer and fractional scores both fit without conversion.
     */
    private Number value;
    private String description;
    private List<Explanation> details;

    public void setValue(final Number value) {
        this.value = value;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDetails(final List<Explanation> details) {
        this.details = details;
    }

    public Number getValue() {
        return this.value;
    }

    public String getDescription() {
        return this.description;
    }

    public List<Explanation> getDetails() {
        return this.details;
    }

    @Override
    public String toString() {
        return "Explanation(value=" + this.getValue() + ", description=" + this.getDescription() + ", details=" + this.getDetails() + ")";
    }
}
