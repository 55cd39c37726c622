/*
 * Holds a node's name, its cluster name and its version as read from JSON. Being a JsonIgnore, it
 * takes on that interface's rules: unknown keys are skipped when reading and null members are left
 * out when writing.
 */
package com.selnotix.elasticsearch.rest;

import com.selnotix.elasticsearch.rest.version.Version;

/**
 * 只包含最基本的节点概览信息
 */
public class NodeBaseInfo implements JsonIgnore {

    private String name;

    /**
     * The snake_case name lets the getter and setter map straight onto the JSON key cluster_name
     * without any annotation.
     */
    private String cluster_name;

    private Version version;

    public String getName() {
        return name;
    }

    public String getCluster_name() {
        return cluster_name;
    }

    public Version getVersion() {
        return version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCluster_name(String cluster_name) {
        this.cluster_name = cluster_name;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return new StringBuilder("NodeBaseInfo(").append("name=").append(getName()).append(", cluster_name=")
                .append(getCluster_name()).append(", version=").append(getVersion()).append(")").toString();
    }

}
