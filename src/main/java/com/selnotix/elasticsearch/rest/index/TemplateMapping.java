/*
 * Mapping for index templates that adds dynamic_templates: a list whose elements are maps from a
 * string key to a DynamicTemplates entry, so list order is kept while each entry stays named.
 * Source and properties come from Mapping.
 */
package com.selnotix.elasticsearch.rest.index;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * 索引模板的 Mapping 信息。
 *
 */
public class TemplateMapping extends Mapping{
    /**
     * 如果设置了,这个模板将动态地产生(即自动产生原始模板的json数据)的字段
     * 如果json与模板不匹配和模板字段，进一步处理进入主要生成算法
     */
    @JsonProperty("dynamic_templates")
    private List<Map<String,DynamicTemplates>> dynamicTemplates;

    public List<Map<String,DynamicTemplates>> getDynamicTemplates() {
        return dynamicTemplates;
    }

    @JsonProperty("dynamic_templates")
    public void setDynamicTemplates(List<Map<String,DynamicTemplates>> dynamicTemplates) {
        this.dynamicTemplates = dynamicTemplates;
    }
}
