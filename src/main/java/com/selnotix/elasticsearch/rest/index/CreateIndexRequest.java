/*
 * Holds the body of an index-creation request: an optional settings map and an optional Mapping,
 * both set through plain setters and left null when not given. toString renders the object as JSON
 * through JsonObjectUtil instead of a field list. A JsonProcessingException is rethrown as
 * RuntimeException because toString cannot declare checked exceptions.
 */
package com.selnotix.elasticsearch.rest.index;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.selnotix.elasticsearch.rest.JsonIgnore;
import com.selnotix.elasticsearch.rest.json.JsonObjectUtil;

import java.util.Map;

/**
 * 创建索引请求体。
 *
 */
public class CreateIndexRequest implements JsonIgnore {

    /**
     * 索引的配置信息。非必填。
     */
    private Map<String, Object> settings;
    /**
     * 索引的 mapping 信息。非必填。
     */
    private Mapping mappings;

    @Override
    public String toString() {
        try {
            return JsonObjectUtil.object2Json(this);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public void setSettings(Map<String, Object> settings) {
        this.settings = settings;
    }

    public void setMappings(Mapping mappings) {
        this.mappings = mappings;
    }

    public Map<String, Object> getSettings() {
        return settings;
    }

    public Mapping getMappings() {
        return mappings;
    }
}
