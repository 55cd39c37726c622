/*
 * Describes a highlight request in which the inherited options apply to all fields and the map
 * adds options for single fields, keyed by field name.
 */
package com.selnotix.elasticsearch.rest.search;

import java.util.HashMap;
import java.util.Map;

public class Highlight extends HighlightField {
    private Map<String, HighlightField> fields = new HashMap<>();

    /**
     * A repeated field name replaces the earlier entry; returning this lets calls be chained.
     */
    public Highlight addHighlight(final String field, final HighlightField highlightField) {
        this.fields.put(field, highlightField);
        return this;
    }

    @Override
    public String toString() {
        return "Highlight [" + super.toString() + "], [fields=" + this.fields + "]";
    }

    public void setFields(final Map<String, HighlightField> fields) {
        this.fields = fields;
    }

    public Map<String, HighlightField> getFields() {
        return this.fields;
    }
}
