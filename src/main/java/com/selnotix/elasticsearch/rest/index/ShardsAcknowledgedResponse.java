/*
 * Adds to AcknowledgedResponse the shards_acknowledged flag, read through the snake_case key set
 * on both field and setter. As a primitive boolean, it stays false when the key is absent.
 */
package com.selnotix.elasticsearch.rest.index;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 带有分片确认信息的返回值
 *
 */
public class ShardsAcknowledgedResponse extends AcknowledgedResponse {

    /**
     * 为true，表示操作（指添加或删除索引）成功。
     */
    @JsonProperty("shards_acknowledged")
    private boolean shardsAcknowledged;

    @JsonProperty("shards_acknowledged")
    public void setShardsAcknowledged(boolean shardsAcknowledged) {
        this.shardsAcknowledged = shardsAcknowledged;
    }

    public boolean isShardsAcknowledged() {
        return shardsAcknowledged;
    }
}
