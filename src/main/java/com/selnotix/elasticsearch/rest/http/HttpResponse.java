/*
 * An immutable pair holding the status code and the decoded body that HttpUtil.send returns.
 */
package com.selnotix.elasticsearch.rest.http;

/**
 * The status code and body of an HTTP response.
 */
public class HttpResponse {

    private final int respCode;

    /**
     * Null when the connection gave no body stream.
     */
    private final String respContent;

    public HttpResponse(int respCode, String respContent) {
        this.respCode = respCode;
        this.respContent = respContent;
    }

    public int getRespCode() {
        return respCode;
    }

    public String getRespContent() {
        return respContent;
    }
}
