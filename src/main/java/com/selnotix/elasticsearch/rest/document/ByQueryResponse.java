/*
 * Maps the JSON body returned by a by-query operation: elapsed time, per-outcome document counts,
 * retry and throttling values, and any per-document failures. Snake-case keys are bound through
 * @JsonProperty, and the other fields match their JSON keys by name. Primitive fields stay 0 or
 * false when a key is missing, while the retries object and the failures array stay null.
 */
package com.selnotix.elasticsearch.rest.document;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnotix.elasticsearch.rest.CausedBy;
import com.selnotix.elasticsearch.rest.DocumentBase;
import com.selnotix.elasticsearch.rest.JsonIgnore;
import com.selnotix.elasticsearch.rest.ResponseStatus;

import lombok.Getter;
import lombok.Setter;

/**
 * ByQuery操作结果
 *
 */
@SuppressWarnings("all")
@Getter
@Setter
public class ByQueryResponse implements JsonIgnore {
    /**
     * reindex 操作所用的毫秒数
     */
    private long took;
    /**
     * 表示是否在reindex过程中的查询功能是否超时
     */
    @JsonProperty("timed_out")
    private boolean timedOut;
    /**
     * 表示更新文档的个数统计
     */
    private int updated;
    /**
     * 表示删除文档的个数统计
     */
    private int deleted;
    /**
     * 通过查询请求进行滚动的数量
     */
    private int batches;
    /**
     * 当执行reindex 操作的时候，遇到版本冲突的文档个数
     */
    @JsonProperty("version_conflicts")
    private int versionConflicts;
    /**
     * 被忽视的文档个数
     */
    private int noops;
    /**
     * 在reindex批量操作过程中的重试次数
     */
    private Retries retries;
    /**
     * 由于 requests_per_second 的值，请求等待的毫秒数
     */
    @JsonProperty("throttled_millis")
    private long throttledMillis;
    /**
     * 由于requests_per_second的值，reindex下一个批量操作将暂停的毫秒数.
     */
    @JsonProperty("throttled_until_millis")
    private long throttledUntilMillis;
    /**
     * 每秒执行的请求次数
     */
    @JsonProperty("requests_per_second")
    private long requestsPerSecond;
    /**
     * 被处理的文档个数
     */
    private int total;
    /**
     * 错误信息
     */
    private Failure[] failures;

    /**
     * Package-private detail for one failed document. It reuses the fields of DocumentBase and
     * adds the cause and status of that failure.
     */
    @Getter
    @Setter
    static class Failure extends DocumentBase {
        private CausedBy cause;
        private ResponseStatus status;
    }
}
