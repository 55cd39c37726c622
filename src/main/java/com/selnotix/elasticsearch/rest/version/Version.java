/*
 * Keeps the version number as the raw string Jackson reads, such as 7.10.2, without parsing it
 * into parts.
 */
package com.selnotix.elasticsearch.rest.version;

import com.selnotix.elasticsearch.rest.JsonIgnore;

/**
 * 节点根路径返回的版本信息
 */
public class Version implements JsonIgnore {

    private String number;

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "Version(number=" + number + ")";
    }
}
