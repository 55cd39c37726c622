/*
 * Holds a synonym operation's response as a map from a string key to a NodeResult. Each NodeResult
 * reports whether the operation succeeded, an error message, a list of result strings and a total
 * count.
 */
package com.selnotix.elasticsearch.rest.synonym;

import com.selnotix.elasticsearch.rest.JsonIgnore;

import java.util.List;
import java.util.Map;

public class SynonymResponse implements JsonIgnore {

    private Map<String, NodeResult> nodes;

    public void setNodes(Map<String, NodeResult> nodes) {
        this.nodes = nodes;
    }

    public Map<String, NodeResult> getNodes() {
        return this.nodes;
    }

    public String toString() {
        return "SynonymResponse(nodes=" + this.getNodes() + ")";
    }

    /**
     * The boolean and int fields default to false and 0 when absent, while errMsg and result stay
     * null.
     */
    public static class NodeResult implements JsonIgnore {

        private boolean success;
        private String errMsg;

        private List<String> result;

        /**
         * Stored separately from result; nothing here ties it to the size of that list.
         */
        private int total;

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public void setResult(List<String> result) {
            this.result = result;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public String getErrMsg() {
            return this.errMsg;
        }

        public List<String> getResult() {
            return this.result;
        }

        public int getTotal() {
            return this.total;
        }

        public String toString() {
            return "SynonymResponse.NodeResult(success=" + this.isSuccess() + ", errMsg=" + this.getErrMsg() + ", result=" + this.getResult() + ", total=" + this.getTotal() + ")";
        }
    }

}
