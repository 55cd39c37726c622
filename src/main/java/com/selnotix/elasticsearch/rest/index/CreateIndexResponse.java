/*
 * Response to index creation that adds, on top of AcknowledgedResponse, the name of the created
 * index.
 */
package com.selnotix.elasticsearch.rest.index;

/**
 * 建立索引的返回值。
 *
 */
public class CreateIndexResponse extends AcknowledgedResponse {

    /**
     * 这次请求创建的索引名称。
     */
    private String index;

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }
}
