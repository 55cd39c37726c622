/*
 * Carries the reply to a dictionary request as a map of string keys to per-node results. Each
 * result records a success flag and an error message.
 */
package com.selnotix.elasticsearch.rest.dict;

import com.selnotix.elasticsearch.rest.JsonIgnore;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Map;

/**
 * 返回信息
 *
 */
@Getter
@Setter
@ToString
public class DictResponse implements JsonIgnore {

    private Map<String, NodeResult> nodes;

    @Getter
    @Setter
    @ToString
    public static class NodeResult implements JsonIgnore {
        /**
         * 表征个节点返回的状态
         */
        private boolean success;
        private String errMsg;
    }
}
