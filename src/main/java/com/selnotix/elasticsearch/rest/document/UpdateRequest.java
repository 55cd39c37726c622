package com.selnotix.elasticsearch.rest.document;

import com.selnotix.elasticsearch.rest.JsonIgnore;

import lombok.Getter;
import lombok.Setter;

/**
 * 更新请求体，写作 {"script":"..."}
 *
 */
@Getter
@Setter
public class UpdateRequest implements JsonIgnore {
    /**
     * painless脚本
     */
    private String script;
}
