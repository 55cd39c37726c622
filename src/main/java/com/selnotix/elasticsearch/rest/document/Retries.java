package com.selnotix.elasticsearch.rest.document;

import com.selnotix.elasticsearch.rest.JsonIgnore;

import lombok.Getter;
import lombok.Setter;

/**
 * ByQuery操作的重试次数
 *
 */
@Getter
@Setter
public class Retries implements JsonIgnore {
    /**
     * 批量操作的重试次数
     */
    private long bulk;
    /**
     * 查询操作的重试次数
     */
    private long search;
}
