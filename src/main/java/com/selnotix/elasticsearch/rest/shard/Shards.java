/*
 * Jackson fills the shard counts and the per-shard failure list through the setters. toString
 * prints every count and the whole failure list.
 */
package com.selnotix.elasticsearch.rest.shard;

import com.selnotix.elasticsearch.rest.JsonIgnore;

import java.util.Arrays;

/**
 * The "_shards" summary of a response.
 */
public class Shards implements JsonIgnore {
    /**
     * The number of shards the request reached.
     */
    private int total;
    private int successful;
    private int skipped;
    private int failed;
    /**
     * Null when the response has no failures key; each entry describes one failed shard.
     */
    private ShardSearchFailure[] failures;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSuccessful(int successful) {
        this.successful = successful;
    }

    public void setSkipped(int skipped) {
        this.skipped = skipped;
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public void setFailures(ShardSearchFailure[] failures) {
        this.failures = failures;
    }

    public int getTotal() {
        return this.total;
    }

    public int getSuccessful() {
        return this.successful;
    }

    public int getSkipped() {
        return this.skipped;
    }

    public int getFailed() {
        return this.failed;
    }

    public ShardSearchFailure[] getFailures() {
        return this.failures;
    }

    public String toString() {
        // Arrays.toString turns a null array into the text null, so this does not throw for a
        // response without failures.
        return "Shards(total=" + this.getTotal() + ", successful=" + this.getSuccessful() + ", skipped=" + this.getSkipped() + ", failed=" + this.getFailed() + ", failures=" + Arrays.toString(this.getFailures()) + ")";
    }
}
