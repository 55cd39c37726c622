/*
 * Index-template request body: the settings and mappings inherited from CreateIndexRequest plus an
 * index_patterns list and an optional Integer order. The snake_case key is declared on both field
 * and setter, so writing and reading use the same name.
 */
package com.selnotix.elasticsearch.rest.index;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.selnotix.elasticsearch.rest.json.JsonObjectUtil;

import java.util.List;

/**
 * 创建模板请求体。
 *
 */
public class CreateTemplateRequest extends CreateIndexRequest {


    /**
     *
     * 模板模式的数组
     */
    @JsonProperty("index_patterns")
    private List<String> indexPatterns;

    /**
     * 模板优先级分值。可选。
     */
    private Integer order;

    /**
     * Serializes this object, patterns and order included, as JSON; a JsonProcessingException is
     * rethrown unchecked because toString cannot declare it.
     */
    @Override
    public String toString() {
        try {
            return JsonObjectUtil.object2Json(this);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    @JsonProperty("index_patterns")
    public void setIndexPatterns(List<String> indexPatterns) {
        this.indexPatterns = indexPatterns;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public List<String> getIndexPatterns() {
        return indexPatterns;
    }

    public Integer getOrder() {
        return order;
    }
}
