/*
 * Describes one synonym operation. A SynonymOpType picks the action, and the other fields supply a
 * word, a target word, and a page number and size. Each field is mapped to a snake_case JSON name.
 * The nested enum is written and read as short codes instead of constant names, using a lookup
 * table built once when the enum loads.
 */
package com.selnotix.elasticsearch.rest.synonym;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.selnotix.elasticsearch.rest.JsonIgnore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SynonymRequest implements JsonIgnore {
    @JsonProperty("synonym_word")
    private String synonymWord;

    /**
     * Written as the constant's short code, such as "AS" for ADDSYNONYM, through getOpType.
     */
    private SynonymOpType type;

    /**
     * The paging values are boxed Integers, so they stay null unless set.
     */
    @JsonProperty("page_no")
    private Integer pageNo;
    @JsonProperty("page_size")
    private Integer pageSize;

    @JsonProperty("target_synonym_word")
    private String targetSynonymWord;

    @JsonProperty("synonym_word")
    public void setSynonymWord(String synonymWord) {
        this.synonymWord = synonymWord;
    }


    public void setType(SynonymOpType type) {
        this.type = type;
    }

    @JsonProperty("page_no")
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    @JsonProperty("page_size")
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @JsonProperty("target_synonym_word")
    public void setTargetSynonymWord(String targetSynonymWord) {
        this.targetSynonymWord = targetSynonymWord;
    }

    public String getSynonymWord() {
        return this.synonymWord;
    }

    public SynonymRequest.SynonymOpType getType() {
        return this.type;
    }

    public Integer getPageNo() {
        return this.pageNo;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public String getTargetSynonymWord() {
        return this.targetSynonymWord;
    }

    public String toString() {
        return "SynonymRequest(synonymWord=" + this.getSynonymWord() + ", type=" + this.getType() + ", pageNo=" + this.getPageNo() + ", pageSize=" + this.getPageSize() + ", targetSynonymWord=" + this.getTargetSynonymWord() + ")";
    }

    /**
     * Each constant carries a code string; getOpType returns it for JSON output and fromOpType
     * maps it back when reading.
     */
    public enum SynonymOpType{
        QUERYINDEXBYPAGE("QIBP"),
        QUERYINDEXBYWORD("QIBW"),
        ADDSYNONYM("AS"),
        DELETESYNONYM("DS"),
        UPDATESYNONYM("US");

        private final String opType;

        private static final Map<String, SynonymOpType> OP_TYPE_TO_RESULT;

        static {
            // Runs after all constants are built and maps each code to its constant. The map is
            // then wrapped read-only so it cannot change later. If two constants shared a code,
            // the later one would overwrite the earlier one.
            SynonymOpType[] values = values();
            Map<String, SynonymOpType> opTypeToResult = new HashMap<String, SynonymOpType>(values.length);
            for (SynonymOpType value : values) {
                opTypeToResult.put(value.getOpType(), value);
            }
            OP_TYPE_TO_RESULT = Collections.unmodifiableMap(opTypeToResult);
        }

        SynonymOpType(String op) {
            this.opType = op;
        }

        /**
         * @return 用于json转换的字符串
         */
        @JsonValue
        public String getOpType(){
            return opType;
        }

        /**
         * Return the {@link SynonymOpType} value for the specified string.
         *
         * @param op The {@link String} representation of an {@link SynonymOpType}
         * @return The {@link SynonymOpType}
         */
        @JsonCreator
        public static SynonymOpType fromOpType(String op) {
            // Exact, case-sensitive lookup: fromOpType("DS") returns DELETESYNONYM, while "ds", an
            // unknown code or null returns null instead of throwing.
            return OP_TYPE_TO_RESULT.get(op);
        }

    }
}
