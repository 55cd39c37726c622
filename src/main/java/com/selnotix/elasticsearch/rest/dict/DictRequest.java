/*
 * Holds a dictionary change request made of a term, an operation type and a previous term, which
 * is serialized under the JSON key old_term. The nested enum gives each operation a two-letter
 * code. Jackson writes that code in place of the constant name and reads it back through a lookup
 * table that is built once when the enum loads.
 */
package com.selnotix.elasticsearch.rest.dict;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.selnotix.elasticsearch.rest.JsonIgnore;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 词库实体request封装
 *
 */
@SuppressWarnings("all")
@Getter
@Setter
@ToString
public class DictRequest implements JsonIgnore {

    private String term;
    private DictOpType type;
    @JsonProperty("old_term")
    private String oldTerm;

    @AllArgsConstructor
    public enum DictOpType {

        ADDCUSTOMWORD("AC"),
        DELCUSTOMWORD("DC"),
        UPDATECUSTOMWORD("UC"),
        ADDAMBIGUITY("AA"),
        DELAMBIGUITY("DA"),
        UPDATEAMBIGUITY("UA");

        /**
         * The short code. The Lombok-generated constructor sets it from each constant's argument,
         * for example "AC" for ADDCUSTOMWORD.
         */
        private final String opType;

        private static final Map<String, DictOpType> OP_TYPE_TO_RESULT;

        static {
            // The map is keyed by code from values(), and the six codes are distinct, so no entry
            // overwrites another.
            final DictOpType[] values = DictOpType.values();
            final Map<String, DictOpType> opTypeToResult = new HashMap<>(values.length);
            for (DictOpType value : values) {
                opTypeToResult.put(value.getOpType(), value);
            }
            OP_TYPE_TO_RESULT = Collections.unmodifiableMap(opTypeToResult);
        }

        @JsonValue
        public String getOpType() {
            return opType;
        }

        @JsonCreator
        public static DictOpType fromOpType(String opType) {
            return OP_TYPE_TO_RESULT.get(opType);
        }
    }
}
