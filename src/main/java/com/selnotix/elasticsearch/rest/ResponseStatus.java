/*
 * Converts between Elasticsearch's numeric status and an enum constant. Jackson writes a constant
 * as its int code through getStatus and reads a code back through fromCode. The code-to-constant
 * table is built once, when the enum class initializes, and is read-only after that.
 */
package com.selnotix.elasticsearch.rest;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The standard HTTP statuses. JSON holds the numeric code, as Elasticsearch writes "status".
 */
public enum ResponseStatus {
    CONTINUE(100),
    SWITCHING_PROTOCOLS(101),
    OK(200),
    CREATED(201),
    ACCEPTED(202),
    NON_AUTHORITATIVE_INFORMATION(203),
    NO_CONTENT(204),
    RESET_CONTENT(205),
    PARTIAL_CONTENT(206),
    MULTI_STATUS(207),
    MULTIPLE_CHOICES(300),
    MOVED_PERMANENTLY(301),
    FOUND(302),
    SEE_OTHER(303),
    NOT_MODIFIED(304),
    USE_PROXY(305),
    TEMPORARY_REDIRECT(307),
    PERMANENT_REDIRECT(308),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    PAYMENT_REQUIRED(402),
    FORBIDDEN(403),
    NOT_FOUND(404),
    METHOD_NOT_ALLOWED(405),
    NOT_ACCEPTABLE(406),
    PROXY_AUTHENTICATION_REQUIRED(407),
    REQUEST_TIMEOUT(408),
    CONFLICT(409),
    GONE(410),
    LENGTH_REQUIRED(411),
    PRECONDITION_FAILED(412),
    PAYLOAD_TOO_LARGE(413),
    URI_TOO_LONG(414),
    UNSUPPORTED_MEDIA_TYPE(415),
    RANGE_NOT_SATISFIABLE(416),
    EXPECTATION_FAILED(417),
    MISDIRECTED_REQUEST(421),
    UNPROCESSABLE_ENTITY(422),
    LOCKED(423),
    FAILED_DEPENDENCY(424),
    UPGRADE_REQUIRED(426),
    PRECONDITION_REQUIRED(428),
    TOO_MANY_REQUESTS(429),
    REQUEST_HEADER_FIELDS_TOO_LARGE(431),
    INTERNAL_SERVER_ERROR(500),
    NOT_IMPLEMENTED(501),
    BAD_GATEWAY(502),
    SERVICE_UNAVAILABLE(503),
    GATEWAY_TIMEOUT(504),
    HTTP_VERSION_NOT_SUPPORTED(505),
    INSUFFICIENT_STORAGE(507),
    NETWORK_AUTHENTICATION_REQUIRED(511);

    /**
     * The HTTP code, for example 404 for NOT_FOUND. Each constant has a different code, so the
     * table holds one entry per constant.
     */
    private final int status;

    private static final Map<Integer, ResponseStatus> CODE_TO_STATUS;

    static {
        // Enum constants are created before this block runs, so values() already holds every
        // constant.
        ResponseStatus[] values = values();
        Map<Integer, ResponseStatus> codeToStatus = new HashMap<>(values.length);
        for (ResponseStatus value : values) {
            codeToStatus.put(value.getStatus(), value);
        }
        // Wrapped read-only so that no caller can add or replace an entry after class setup.
        CODE_TO_STATUS = Collections.unmodifiableMap(codeToStatus);
    }

    ResponseStatus(int status) {
        this.status = status;
    }

    @JsonValue
    public int getStatus() {
        return status;
    }

    /**
     * Gives null for a code that is not listed here.
     */
    @JsonCreator
    public static ResponseStatus fromCode(int code) {
        // A plain map lookup: 404 gives NOT_FOUND, while 306 or 999 match no constant and give
        // null, so callers must allow for null.
        return CODE_TO_STATUS.get(code);
    }
}
