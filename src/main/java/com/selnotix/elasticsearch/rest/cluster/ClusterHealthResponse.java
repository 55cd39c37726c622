/*
 * Maps the JSON body of a cluster health call onto typed members. Each snake_case key is bound
 * through JsonProperty on both the field and its setter, and the status string becomes a
 * ClusterHealthStatus constant through that enum's creator. As a JsonIgnore, any key not listed
 * here is skipped rather than failing the read. After reading, the getters hand the values back
 * and toString prints all of them in one line.
 */
package com.selnotix.elasticsearch.rest.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.selnotix.elasticsearch.rest.JsonIgnore;

/**
 * 执行cluster健康API解析结果
 */
public class ClusterHealthResponse implements JsonIgnore {

    @JsonProperty("cluster_name")
    private String clusterName;

    /**
     * No annotation is needed because the key is already status. Reading a value other than green,
     * yellow or red, in any letter case, fails in fromString.
     */
    private ClusterHealthStatus status;

    /**
     * A primitive boolean, so it reads as false when the key is absent and cannot hold a JSON null
     * the way a Boolean could.
     */
    @JsonProperty("timed_out")
    private boolean timedOut;

    /**
     * This count and the int counts below are primitives. A key missing from the body leaves them
     * at 0, so 0 does not tell an absent key apart from a real zero.
     */
    @JsonProperty("number_of_nodes")
    private int numberOfNodes;

    @JsonProperty("number_of_data_nodes")
    private int numberOfDataNodes;

    @JsonProperty("active_primary_shards")
    private int activePrimaryShards;

    @JsonProperty("active_shards")
    private int activeShards;

    @JsonProperty("relocating_shards")
    private int relocatingShards;

    @JsonProperty("initializing_shards")
    private int initializingShards;

    @JsonProperty("unassigned_shards")
    private int unassignedShards;

    @JsonProperty("delayed_unassigned_shards")
    private int delayedUnassignedShards;

    @JsonProperty("number_of_pending_tasks")
    private int numberOfPendingTasks;

    @JsonProperty("number_of_in_flight_fetch")
    private int numberOfInFlightFetch;

    /**
     * Declared long rather than int like the counts above, so a large value fits without overflow;
     * it defaults to 0 when the key is absent.
     */
    @JsonProperty("task_max_waiting_in_queue_millis")
    private long taskMaxWaitingInQueueMillis;

    /**
     * Read as a double so that a fractional value such as 87.5 keeps its fraction; it defaults to
     * 0.0 when the key is absent.
     */
    @JsonProperty("active_shards_percent_as_number")
    private double activeShardsPercentAsNumber;

    /**
     * The annotation is repeated on the setter, which is the member Jackson calls when reading, so
     * the setter is tied to the snake_case key and not to clusterName.
     */
    @JsonProperty("cluster_name")
    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    /**
     * Receives the constant already built by ClusterHealthStatus.fromString, never the raw string.
     */
    public void setStatus(ClusterHealthStatus status) {
        this.status = status;
    }

    @JsonProperty("timed_out")
    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    @JsonProperty("number_of_nodes")
    public void setNumberOfNodes(int numberOfNodes) {
        this.numberOfNodes = numberOfNodes;
    }

    @JsonProperty("number_of_data_nodes")
    public void setNumberOfDataNodes(int numberOfDataNodes) {
        this.numberOfDataNodes = numberOfDataNodes;
    }

    @JsonProperty("active_primary_shards")
    public void setActivePrimaryShards(int activePrimaryShards) {
        this.activePrimaryShards = activePrimaryShards;
    }

    @JsonProperty("active_shards")
    public void setActiveShards(int activeShards) {
        this.activeShards = activeShards;
    }

    @JsonProperty("relocating_shards")
    public void setRelocatingShards(int relocatingShards) {
        this.relocatingShards = relocatingShards;
    }

    @JsonProperty("initializing_shards")
    public void setInitializingShards(int initializingShards) {
        this.initializingShards = initializingShards;
    }

    @JsonProperty("unassigned_shards")
    public void setUnassignedShards(int unassignedShards) {
        this.unassignedShards = unassignedShards;
    }

    @JsonProperty("delayed_unassigned_shards")
    public void setDelayedUnassignedShards(int delayedUnassignedShards) {
        this.delayedUnassignedShards = delayedUnassignedShards;
    }

    @JsonProperty("number_of_pending_tasks")
    public void setNumberOfPendingTasks(int numberOfPendingTasks) {
        this.numberOfPendingTasks = numberOfPendingTasks;
    }

    @JsonProperty("number_of_in_flight_fetch")
    public void setNumberOfInFlightFetch(int numberOfInFlightFetch) {
        this.numberOfInFlightFetch = numberOfInFlightFetch;
    }

    @JsonProperty("task_max_waiting_in_queue_millis")
    public void setTaskMaxWaitingInQueueMillis(long taskMaxWaitingInQueueMillis) {
        this.taskMaxWaitingInQueueMillis = taskMaxWaitingInQueueMillis;
    }

    @JsonProperty("active_shards_percent_as_number")
    public void setActiveShardsPercentAsNumber(double activeShardsPercentAsNumber) {
        this.activeShardsPercentAsNumber = activeShardsPercentAsNumber;
    }

    /**
     * The getters carry no annotation. They share their implicit names with the annotated fields
     * and setters, and read back the stored values unchanged.
     */
    public String getClusterName() {
        return clusterName;
    }

    public ClusterHealthStatus getStatus() {
        return status;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public int getNumberOfNodes() {
        return numberOfNodes;
    }

    public int getNumberOfDataNodes() {
        return numberOfDataNodes;
    }

    public int getActivePrimaryShards() {
        return activePrimaryShards;
    }

    public int getActiveShards() {
        return activeShards;
    }

    public int getRelocatingShards() {
        return relocatingShards;
    }

    public int getInitializingShards() {
        return initializingShards;
    }

    public int getUnassignedShards() {
        return unassignedShards;
    }

    public int getDelayedUnassignedShards() {
        return delayedUnassignedShards;
    }

    public int getNumberOfPendingTasks() {
        return numberOfPendingTasks;
    }

    public int getNumberOfInFlightFetch() {
        return numberOfInFlightFetch;
    }

    public long getTaskMaxWaitingInQueueMillis() {
        return taskMaxWaitingInQueueMillis;
    }

    public double getActiveShardsPercentAsNumber() {
        return activeShardsPercentAsNumber;
    }

    /**
     * Lists every member in declaration order. status prints as the enum's name() in upper case,
     * since toString is not overridden; only JSON output uses the lower-case form.
     */
    @Override
    public String toString() {
        return new StringBuilder("ClusterHealthResponse(").append("clusterName=").append(getClusterName())
                .append(", status=").append(getStatus()).append(", timedOut=").append(isTimedOut())
                .append(", numberOfNodes=").append(getNumberOfNodes()).append(", numberOfDataNodes=")
                .append(getNumberOfDataNodes()).append(", activePrimaryShards=").append(getActivePrimaryShards())
                .append(", activeShards=").append(getActiveShards()).append(", relocatingShards=")
                .append(getRelocatingShards()).append(", initializingShards=").append(getInitializingShards())
                .append(", unassignedShards=").append(getUnassignedShards()).append(", delayedUnassignedShards=")
                .append(getDelayedUnassignedShards()).append(", numberOfPendingTasks=").append(getNumberOfPendingTasks())
                .append(", numberOfInFlightFetch=").append(getNumberOfInFlightFetch())
                .append(", taskMaxWaitingInQueueMillis=").append(getTaskMaxWaitingInQueueMillis())
                .append(", activeShardsPercentAsNumber=").append(getActiveShardsPercentAsNumber()).append(")")
                .toString();
    }

    /**
     * 集群健康状态  green/red/yellow
     */
    public static enum ClusterHealthStatus {
        /**
         * Each constant carries a byte code of 0, 1 or 2, in declaration order. The JSON mapping
         * ignores these codes and goes through getName and fromString.
         */
        GREEN((byte) 0), YELLOW((byte) 1), RED((byte) 2);

        /**
         * Assigned once in the constructor and never changed afterwards.
         */
        private byte value;

        ClusterHealthStatus(byte value) {
            this.value = value;
        }

        /**
         * Gives callers the byte code, for example RED yields 2. Nothing here reads it when
         * mapping JSON.
         */
        public byte value() {
            return value;
        }

        /**
         * The JsonValue annotation makes Jackson write a constant as the lower-case form of its
         * name, so YELLOW is written as "yellow", the same text fromString accepts.
         */
        @JsonValue
        public String getName() {
            return name().toLowerCase();
        }

        /**
         * The JsonCreator annotation makes Jackson call this with the JSON string to pick the
         * constant. The match ignores case, so "Green" and "GREEN" both give GREEN. A direct call
         * with null throws NullPointerException at the first equalsIgnoreCase.
         */
        @JsonCreator
        public static ClusterHealthStatus fromString(String status) {
            if (status.equalsIgnoreCase("green")) {
                return GREEN;
            } else if (status.equalsIgnoreCase("yellow")) {
                return YELLOW;
            } else if (status.equalsIgnoreCase("red")) {
                return RED;
            } else {
                // Any other text, for example "orange", ends here and raises
                // IllegalArgumentException with the text in brackets, which fails the whole read.
                throw new IllegalArgumentException(
                        new StringBuilder("unknown cluster health status [").append(status).append("]").toString());
            }
        }
    }
}
