/*
 * Carries highlight options as boxed fields, so any option never set stays null. Snake_case JSON
 * keys are mapped through @JsonProperty on both the fields and the setters. The convenience
 * constructors fill the fragment options in a fixed order: size, then count, then offset. The
 * nested Order enum controls how its value is read from and written to its JSON string form.
 */
package com.selnotix.elasticsearch.rest.search;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.selnotix.elasticsearch.rest.JsonIgnore;

import java.util.List;
import java.util.Locale;

public class HighlightField implements JsonIgnore {
    /**
     * pre_tags and post_tags are the markers placed before and after each highlighted term.
     */
    @JsonProperty("pre_tags")
    private List<String> preTags;
    @JsonProperty("post_tags")
    private List<String> postTags;
    @JsonProperty("require_field_match")
    private Boolean requireFieldMatch;
    @JsonProperty("fragment_size")
    private Integer fragmentSize;
    @JsonProperty("number_of_fragments")
    private Integer numberOfFragments;
    @JsonProperty("fragment_offset")
    private Integer fragmentOffset;
    @JsonProperty("boundary_max_scan")
    private Integer boundaryMaxScan;
    @JsonProperty("boundary_chars")
    private String boundaryChars;
    private Order order;

    /**
     * Leaves every option null, so callers set only the ones they need through the setters.
     */
    public HighlightField() {
    }

    public HighlightField(final int fragmentSize) {
        this.fragmentSize = fragmentSize;
    }

    /**
     * Example: new HighlightField(150, 3) sets fragmentSize to 150 and numberOfFragments to 3,
     * while fragmentOffset stays null.
     */
    public HighlightField(final int fragmentSize, final int numberOfFragments) {
        this.fragmentSize = fragmentSize;
        this.numberOfFragments = numberOfFragments;
    }

    public HighlightField(final int fragmentSize, final int numberOfFragments, final int fragmentOffset) {
        this.fragmentSize = fragmentSize;
        this.numberOfFragments = numberOfFragments;
        this.fragmentOffset = fragmentOffset;
    }

    @JsonProperty("pre_tags")
    public void setPreTags(final List<String> preTags) {
        this.preTags = preTags;
    }

    @JsonProperty("post_tags")
    public void setPostTags(final List<String> postTags) {
        this.postTags = postTags;
    }

    @JsonProperty("require_field_match")
    public void setRequireFieldMatch(final Boolean requireFieldMatch) {
        this.requireFieldMatch = requireFieldMatch;
    }

    @JsonProperty("fragment_size")
    public void setFragmentSize(final Integer fragmentSize) {
        this.fragmentSize = fragmentSize;
    }

    @JsonProperty("number_of_fragments")
    public void setNumberOfFragments(final Integer numberOfFragments) {
        this.numberOfFragments = numberOfFragments;
    }

    @JsonProperty("fragment_offset")
    public void setFragmentOffset(final Integer fragmentOffset) {
        this.fragmentOffset = fragmentOffset;
    }

    @JsonProperty("boundary_max_scan")
    public void setBoundaryMaxScan(final Integer boundaryMaxScan) {
        this.boundaryMaxScan = boundaryMaxScan;
    }

    @JsonProperty("boundary_chars")
    public void setBoundaryChars(final String boundaryChars) {
        this.boundaryChars = boundaryChars;
    }

    public void setOrder(final Order order) {
        this.order = order;
    }

    public List<String> getPreTags() {
        return this.preTags;
    }

    public List<String> getPostTags() {
        return this.postTags;
    }

    public Boolean getRequireFieldMatch() {
        return this.requireFieldMatch;
    }

    public Integer getFragmentSize() {
        return this.fragmentSize;
    }

    public Integer getNumberOfFragments() {
        return this.numberOfFragments;
    }

    public Integer getFragmentOffset() {
        return this.fragmentOffset;
    }

    public Integer getBoundaryMaxScan() {
        return this.boundaryMaxScan;
    }

    public String getBoundaryChars() {
        return this.boundaryChars;
    }

    public Order getOrder() {
        return this.order;
    }

    @Override
    public String toString() {
        return "HighlightField(preTags=" + this.getPreTags() + ", postTags=" + this.getPostTags() + ", requireFieldMatch=" + this.getRequireFieldMatch() + ", fragmentSize=" + this.getFragmentSize() + ", numberOfFragments=" + this.getNumberOfFragments() + ", fragmentOffset=" + this.getFragmentOffset() + ", boundaryMaxScan=" + this.getBoundaryMaxScan() + ", boundaryChars=" + this.getBoundaryChars() + ", order=" + this.getOrder() + ")";
    }

    /**
     * Two values, whose JSON form is the lowercase name, for example SCORE is written as score.
     */
    public enum Order {
        NONE, SCORE;

        /**
         * Jackson writes this return value in place of an object, so SCORE is serialized as the
         * plain string score.
         */
        @JsonValue
        public String getLowercase() {
            return name().toLowerCase();
        }

        /**
         * Jackson reads the string through this method. The text is upper-cased with Locale.ROOT
         * and compared with SCORE, so score and Score both give SCORE, while none, an empty string
         * or any unknown word gives NONE. A null argument throws NullPointerException at
         * toUpperCase.
         */
        @JsonCreator
        public static Order fromString(String order) {
            if (order.toUpperCase(Locale.ROOT).equals(SCORE.name())) {
                return SCORE;
            }
            return NONE;
        }

        /**
         * Gives the lowercase name with Locale.ROOT, for example score, so HighlightField.toString
         * shows the same text as the JSON form.
         */
        @Override
        public String toString() {
            return this.name().toLowerCase(Locale.ROOT);
        }
    }
}
