/*
 * Lists the outcomes a document write can report, each with a small numeric code and a lowercase
 * name. Jackson writes the lowercase name and reads it back through an unmodifiable
 * name-to-constant map that the static block fills once.
 */
package com.selnotix.elasticsearch.rest.document;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * document info
 *
 */

public enum IndexResult {
    /**
     * 创建
     */
    CREATED(0),
    /**
     * 已更新状态
     */
    UPDATED(1),
    /**
     * 已删除状态
     */
    DELETED(2),
    /**
     * not found
     */
    NOT_FOUND(3),
    /**
     * 无操作
     */
    NOOP(4);
    /**
     * Stored as a byte. The codes 0 to 4 fit without loss.
     */
    private final byte op;
    private final String lowercase;
    private static final Map<String, IndexResult> NAME_TO_RESULT;

    static {
        final IndexResult[] values = IndexResult.values();
        // The static block runs after every constant is constructed, so each lowercase name is
        // already set when it is used as a key.
        final Map<String, IndexResult> nameToResult = new HashMap<>(values.length);
        for (IndexResult value : values) {
            nameToResult.put(value.getLowercase(), value);
        }
        NAME_TO_RESULT = Collections.unmodifiableMap(nameToResult);
    }

    IndexResult(int op) {
        this.op = (byte) op;
        // Locale.ROOT keeps the conversion the same under any default locale. For example,
        // NOT_FOUND always becomes "not_found".
        this.lowercase = this.name().toLowerCase(Locale.ROOT);
    }

    public byte getOp() {
        return op;
    }

    @JsonValue
    public String getLowercase() {
        return lowercase;
    }

    @JsonCreator
    public static IndexResult fromName(String name) {
        // Matching is case-sensitive. "created" returns CREATED, but "CREATED" or null returns
        // null.
        return NAME_TO_RESULT.get(name);
    }

}
