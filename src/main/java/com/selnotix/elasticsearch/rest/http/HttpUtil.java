/*
 * Opens a fresh HttpURLConnection for each call and applies the time limit, the headers, Basic
 * credentials and an optional UTF-8 JSON body. It then reads the whole reply as UTF-8 text. Error
 * codes are read rather than thrown, so callers receive the code and Elasticsearch's error JSON
 * together. The shared limit applies only when no per-call limit is passed.
 */
package com.selnotix.elasticsearch.rest.http;

import com.selnotix.elasticsearch.rest.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Sends one HTTP request and returns its code and body, for 4xx and 5xx answers too.
 */
public class HttpUtil {

    /**
     * Connect and read time limit in ms for calls with a null timeout.
     */
    private static volatile int timeout = 30000;

    /**
     * Affects only calls made afterwards. The field is volatile, so a value set on one thread is
     * seen by requests running on others.
     */
    public static void setTimeout(int timeout) {
        HttpUtil.timeout = timeout;
    }

    public static HttpResponse send(String url, String content, Map<String, String> headers, String userName,
                                    String pwd, String method) throws Exception {
        return send(url, content, headers, userName, pwd, method, null);
    }

    public static HttpResponse send(String url, String content, Map<String, String> headers, String userName,
                                    String pwd, String method, Integer timeout) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A per-call value wins: 100 here with the default at 30000 gives a 100 ms connect and
            // read limit. For HttpURLConnection, 0 means no limit.
            int limit = timeout != null ? timeout : HttpUtil.timeout;
            conn.setConnectTimeout(limit);
            conn.setReadTimeout(limit);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (StringUtil.isNotBlank(userName)) {
                // Sent only when the user name is non-blank. The name and password are joined with
                // a colon and Base64-encoded, as HTTP Basic requires.
                String token = Base64.getEncoder().encodeToString((userName + ":" + pwd).getBytes(StandardCharsets.UTF_8));
                conn.setRequestProperty("Authorization", "Basic " + token);
            }
            if (content != null) {
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // getInputStream throws for codes of 400 and above, so those bodies come from the
            // error stream, which can be null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return new HttpResponse(code, null);
            }
            try (InputStream body = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = body.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return new HttpResponse(code, new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            }
        } finally {
            // Runs on every path, including a timeout thrown while reading.
            conn.disconnect();
        }
    }
}
