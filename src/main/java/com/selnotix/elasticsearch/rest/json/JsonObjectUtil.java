/*
 * Serializes request objects and parses response bodies through one mapper with Jackson's default
 * settings.
 */
package com.selnotix.elasticsearch.rest.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Converts between objects and JSON with one shared ObjectMapper.
 */
public class JsonObjectUtil {

    /**
     * Shared by all threads; an ObjectMapper is safe for concurrent use once it is configured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String object2Json(Object object) throws JsonProcessingException {
        return MAPPER.writeValueAsString(object);
    }

    public static <T> T json2Object(String json, Class<T> clazz) throws JsonProcessingException {
        return MAPPER.readValue(json, clazz);
    }
}
