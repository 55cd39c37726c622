/*
 * The stub and the client are static, so all tests in one class share state such as indices. The
 * doc helper turns alternating keys and values into a map.
 */
package com.selnotix.elasticsearch.rest.client;

import com.selnotix.elasticsearch.stub.ElasticsearchStub;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the Elasticsearch stand-in on a free loopback port and builds the shared RestClient on it.
 */
abstract class ClusterTestBase {

    static final RestClient client = RestClient.getClient();

    static ElasticsearchStub stub;

    @BeforeAll
    static void startCluster() throws Exception {
        // Port 0 asks for any free port; the chosen port is read back through getPorts.
        stub = new ElasticsearchStub(new int[]{0}, null, null, null);
        build(stub.getPorts(), null, null);
    }

    @AfterAll
    static void stopCluster() {
        client.close();
        stub.stop();
    }

    static void build(int[] ports, String user, String pwd) {
        String[] hosts = new String[ports.length];
        Arrays.fill(hosts, "127.0.0.1");
        client.build(hosts, ports, user, pwd, false);
    }

    static Map<String, Object> doc(Object... pairs) {
        Map<String, Object> doc = new HashMap<>();
        // Takes key, value pairs: doc("a", 1) gives {a=1}. An odd count overruns the array, and a
        // key that is not a String fails the cast.
        for (int i = 0; i < pairs.length; i += 2) {
            doc.put((String) pairs[i], pairs[i + 1]);
        }
        return doc;
    }
}
