package com.selnotix.elasticsearch.rest.document;

import com.selnotix.elasticsearch.rest.JsonIgnore;
import com.selnotix.elasticsearch.rest.query.Query;

import lombok.Getter;
import lombok.Setter;

/**
 * 按查询删除的请求体
 *
 */
@Getter
@Setter
public class DeleteByQueryRequest implements JsonIgnore {
    /**
     * 匹配待删除文档的查询条件
     */
    private Query query;
}
