/*
 * Maps the acknowledged flag that Elasticsearch returns for index and template changes. The flag
 * stays false when the key is absent.
 */
package com.selnotix.elasticsearch.rest.index;

import com.selnotix.elasticsearch.rest.JsonIgnore;

/**
 * 带有确认信息的返回值
 *
 */
public class AcknowledgedResponse implements JsonIgnore {

    /**
     * 为true，表示操作成功。
     */
    private boolean acknowledged;

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
