/*
 * One dynamic-template entry: a field-name pattern in match, a mapping type to match in
 * match_mapping_type, and the Mapping.Field settings for fields it hits. TemplateMapping keeps
 * these entries in a list of maps, so each one sits under a string key.
 */
package com.selnotix.elasticsearch.rest.index;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.JsonIgnore;

/**
 * 动态模板.
 *
 */
public class DynamicTemplates implements JsonIgnore {

    /**
     * 匹配字段名称的模式。
     */
    private String match;

    /**
     *
     * 这个模板将匹配当前字段的映射类型
     */
    @JsonProperty("match_mapping_type")
    private String matchMappingType;

    /**
     * 这个模板所针对的字段以及他的映射参数
     */
    private Mapping.Field mapping;

    public void setMatch(String match) {
        this.match = match;
    }

    @JsonProperty("match_mapping_type")
    public void setMatchMappingType(String matchMappingType) {
        this.matchMappingType = matchMappingType;
    }

    public void setMapping(Mapping.Field mapping) {
        this.mapping = mapping;
    }

    public String getMatch() {
        return match;
    }

    public String getMatchMappingType() {
        return matchMappingType;
    }

    public Mapping.Field getMapping() {
        return mapping;
    }
}
