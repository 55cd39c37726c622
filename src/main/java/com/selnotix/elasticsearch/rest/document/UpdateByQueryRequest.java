package com.selnotix.elasticsearch.rest.document;

import com.selnotix.elasticsearch.rest.query.Query;

import lombok.Getter;
import lombok.Setter;

/**
 * 按查询更新的请求体
 *
 */
@Getter
@Setter
public class UpdateByQueryRequest extends UpdateRequest {
    /**
     * 匹配待更新文档的查询条件
     */
    private Query query;
}
