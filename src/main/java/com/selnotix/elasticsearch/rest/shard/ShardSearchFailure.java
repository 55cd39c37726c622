/*
 * Describes one failed shard in a search response: the index, the shard number, the node, a
 * ResponseStatus and a Reason. Each value is stored as set and returned unchanged by its getter.
 */
package com.selnotix.elasticsearch.rest.shard;

import com.selnotix.elasticsearch.rest.JsonIgnore;
import com.selnotix.elasticsearch.rest.Reason;
import com.selnotix.elasticsearch.rest.ResponseStatus;

public class ShardSearchFailure implements JsonIgnore{
    private String index;
    /**
     * A primitive int, so a missing shard number reads as 0 rather than null, while the object
     * fields read as null.
     */
    private int shard;
    private String node;
    private ResponseStatus status;
    private Reason reason;

    public void setIndex(String index) {
        this.index = index;
    }

    public void setShard(int shard) {
        this.shard = shard;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public void setReason(Reason reason) {
        this.reason = reason;
    }

    public String getIndex() {
        return this.index;
    }

    public int getShard() {
        return this.shard;
    }

    public String getNode() {
        return this.node;
    }

    public ResponseStatus getStatus() {
        return this.status;
    }

    public Reason getReason() {
        return this.reason;
    }

    /**
     * Builds its text through the getters, so status and reason appear as their own toString
     * renders them.
     */
    public String toString() {
        return "ShardSearchFailure(index=" + this.getIndex() + ", shard=" + this.getShard() + ", node=" + this.getNode() + ", status=" + this.getStatus() + ", reason=" + this.getReason() + ")";
    }
}
