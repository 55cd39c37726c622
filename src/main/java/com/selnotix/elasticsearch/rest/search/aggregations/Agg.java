/*
 * Builds the body of a terms aggregation request. A TermsAgg is created with a field and then set
 * up through chained calls, each of which writes into its single Terms holder and returns the same
 * TermsAgg. Terms keeps the settings in nullable wrapper types and keeps an order value whose
 * shape changes as sort keys are added. Its Jackson annotations give the snake_case names
 * show_term_doc_count_error and min_doc_count.
 */
package com.selnotix.elasticsearch.rest.search.aggregations;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.JsonIgnore;
import com.selnotix.elasticsearch.rest.search.sort.SortOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Agg implements JsonIgnore {


    /**
     * Fluent builder. The constructor is the only place the Terms holder is created, so every
     * chained method below relies on it being non-null.
     */
    public static class TermsAgg extends Agg{
        private Agg.Terms terms;

        public TermsAgg(String field) {
            this.terms = new Agg.Terms();
            this.terms.setField(field);
        }

        /**
         * Boxes the int into the Integer size, so once this is called the value counts as set,
         * even when it is 0.
         */
        public Agg.TermsAgg size(int size) {
            this.terms.setSize(size);
            return this;
        }

        public Agg.TermsAgg showTermDocCountError(boolean showTermDocCountError) {
            this.terms.setShowTermDocCountError(showTermDocCountError);
            return this;
        }

        public Agg.TermsAgg minDocCount(int minDocCount) {
            this.terms.setMinDocCount(minDocCount);
            return this;
        }

        /**
         * Sort keys build up in call order; Terms.addOrder shows how a single key turns into a
         * list.
         */
        public Agg.TermsAgg addOrder(String field, SortOrder sortOrder){
            this.terms.addOrder(field, sortOrder);
            return this;
        }



        public Agg.Terms getTerms() {
            return this.terms;
        }

        public String toString() {
            return "Agg.TermsAgg(terms=" + this.getTerms() + ")";
        }
    }


    /**
     * Fields stay null until set, so an unset option can be told apart from an explicit value such
     * as a size of 0 or false.
     */
    private class Terms implements JsonIgnore{
        private String field;
        private Integer size;
        @JsonProperty("show_term_doc_count_error")
        private Boolean showTermDocCountError;
        @JsonProperty("min_doc_count")
        private Integer minDocCount;
        /**
         * Holds null, one single-entry Map, or a List of single-entry Maps, depending on how many
         * times addOrder has run; it is typed as Object so it can hold all three.
         */
        private Object order;

        /**
         * Example: addOrder("_count", DESC) leaves order as {_count=desc}. A second call,
         * addOrder("_key", ASC), wraps both into [{_count=desc}, {_key=asc}], and a third call
         * appends to that list. Each key gets its own map, which keeps the call order that one
         * shared HashMap would lose.
         */
        private Agg.Terms addOrder(String field, SortOrder sortOrder){
            if(order == null){
                Map<String, SortOrder> newOrder = new HashMap<String, SortOrder>(1);
                newOrder.put(field, sortOrder);
                this.order = newOrder;
            }else if(order instanceof Map){
                List<Map<String, SortOrder>> orderList = new ArrayList<Map<String, SortOrder>>(3);
                orderList.add((Map<String, SortOrder>)order);
                Map<String, SortOrder> newOrder = new HashMap<String, SortOrder>(1);
                newOrder.put(field, sortOrder);
                orderList.add(newOrder);
                this.order = orderList;
            }else{
                Map<String, SortOrder> newOrder = new HashMap<String, SortOrder>(1);
                newOrder.put(field, sortOrder);
                ((List<Map<String, SortOrder>>) order).add(newOrder);
            }
            return this;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        @JsonProperty("show_term_doc_count_error")
        public void setShowTermDocCountError(Boolean showTermDocCountError) {
            this.showTermDocCountError = showTermDocCountError;
        }

        @JsonProperty("min_doc_count")
        public void setMinDocCount(Integer minDocCount) {
            this.minDocCount = minDocCount;
        }

        /**
         * Replaces whatever addOrder has built, and a later addOrder builds on this new value.
         */
        public void setOrder(Object order) {
            this.order = order;
        }

        public String getField() {
            return this.field;
        }

        public Integer getSize() {
            return this.size;
        }

        public Boolean getShowTermDocCountError() {
            return this.showTermDocCountError;
        }

        public Integer getMinDocCount() {
            return this.minDocCount;
        }

        public Object getOrder() {
            return this.order;
        }

        public String toString() {
            return "Agg.Terms(field=" + this.getField() + ", size=" + this.getSize() + ", showTermDocCountError=" + this.getShowTermDocCountError() + ", minDocCount=" + this.getMinDocCount() + ", order=" + this.getOrder() + ")";
        }
    }

}
