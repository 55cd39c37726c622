/*
 * Each test starts its own stub nodes or a plain HTTP server, builds the client on their ports,
 * and checks node rotation, node checks, setup errors and timeouts. The teardown closes the
 * client, restores the 30000 ms limit and stops every stub the test started, so no test sees
 * another test's nodes or time limit.
 */
package com.selnotix.elasticsearch.rest.client;

import com.selnotix.elasticsearch.rest.NodeBaseInfo;
import com.selnotix.elasticsearch.rest.json.JsonObjectUtil;
import com.selnotix.elasticsearch.stub.ElasticsearchStub;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Connect, the setup check and the time limits.
 */
class ConnectionTest {

    private final RestClient client = RestClient.getClient();

    private final List<ElasticsearchStub> stubs = new ArrayList<>();

    @AfterEach
    void stop() {
        client.close();
        client.setTimeout(30000);
        stubs.forEach(ElasticsearchStub::stop);
    }

    /**
     * new int[nodes] is all zeros, so every node gets its own free port.
     */
    private int[] start(int nodes, String user, String pwd, String version) throws IOException {
        ElasticsearchStub stub = new ElasticsearchStub(new int[nodes], user, pwd, version);
        stubs.add(stub);
        return stub.getPorts();
    }

    private static void build(int... ports) {
        ClusterTestBase.build(ports, null, null);
    }

    private String nodeName() throws Exception {
        // Requests the root path and reads the node name, which shows which node the client
        // picked.
        return JsonObjectUtil.json2Object(client.send("/", null, RestClient.METHOD_GET, null).getRespContent(),
                NodeBaseInfo.class).getName();
    }

    private static int deadPort() throws IOException {
        // Binds a loopback port and then closes it, leaving a port with no listener, so connecting
        // to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @Test
    void requestsAlternateBetweenNodesAlsoPastIntegerMaxValue() throws Exception {
        // With two nodes, three calls in a row must go to the first node, the second node, then
        // the first again.
        build(start(2, null, null, null));
        String first = nodeName();
        assertNotEquals(first, nodeName());
        assertEquals(first, nodeName());

        java.lang.reflect.Field loop = RestClient.class.getDeclaredField("loop");
        loop.setAccessible(true);
        ((AtomicInteger) loop.get(client)).set(Integer.MAX_VALUE - 1);
        String previous = nodeName();
        for (int i = 0; i < 3; i++) {
            String next = nodeName();
            assertNotEquals(previous, next);
            previous = next;
        }
    }

    @Test
    void unansweredNodeIsSkippedAndOldVersionEmptiesTheList() throws Exception {
        int[] live = start(1, null, null, "7.10.2");
        // The dead port is listed first, yet both calls must land on the live node.
        build(deadPort(), live[0]);
        assertEquals("node-" + live[0], nodeName());
        assertEquals("node-" + live[0], nodeName());

        // Adding a node that reports 7.4.0 is expected to leave no usable node, even though the
        // 7.10.2 node is still running.
        build(live[0], start(1, null, null, "7.4.0")[0]);
        assertThrows(NoNodeAvailableException.class, () -> client.send("/", null, RestClient.METHOD_GET, null));
    }

    @Test
    void checkClusterPassesOnAHealthyCluster() throws Exception {
        build(start(2, null, null, "7.17.0"));
        client.checkCluster();
    }

    @Test
    void checkClusterRefusesBadSetups() throws Exception {
        // An empty host list must give a ConnectionException.
        build();
        assertThrows(ConnectionException.class, client::checkCluster);

        int[] ports = start(2, null, null, null);
        // Only one of the two stub nodes is given, and the error message must begin with the node
        // count text.
        build(ports[0]);
        Exception count = assertThrows(Exception.class, client::checkCluster);
        assertTrue(count.getMessage().startsWith("集群节点数"));

        build(ports[0], deadPort());
        // An unreachable node surfaces as a RuntimeException whose cause is an IOException.
        assertInstanceOf(IOException.class, assertThrows(RuntimeException.class, client::checkCluster).getCause());

        int secured = start(1, "admin", "secret", null)[0];
        // A wrong password against a stub that requires credentials. The cause must carry the
        // server's authentication message word for word.
        ClusterTestBase.build(new int[]{secured}, "admin", "wrong");
        Throwable cause = assertThrows(RuntimeException.class, client::checkCluster).getCause();
        assertInstanceOf(UnAuthorizedException.class, cause);
        assertEquals("unable to authenticate user for REST request [/]", cause.getMessage());
    }

    @Test
    void slowAnswersFailPastTheTimeLimit() throws Exception {
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            // Only the root path answers at once. Other paths wait 500 ms, which is longer than
            // the 100 ms limits and shorter than the 5000 ms ones.
            boolean root = exchange.getRequestURI().getPath().equals("/");
            try {
                Thread.sleep(root ? 0 : 500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = (root ? "{\"version\":{\"number\":\"7.10.2\"}}" : "{\"status\":\"green\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A cached pool means a request still sleeping after a timeout does not hold up the next
        // request.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        try {
            build(slow.getAddress().getPort());
            // With a 100 ms default the 500 ms reply times out, but a per-call 5000 overrides it.
            // In the reverse case, a 5000 default with a per-call 100 still times out, so the
            // per-call value wins both ways.
            client.setTimeout(100);
            assertThrows(SocketTimeoutException.class, client::clusterHealth);
            assertEquals("green", client.clusterHealth(5000).getStatus().getName());
            client.setTimeout(5000);
            assertEquals("green", client.clusterHealth().getStatus().getName());
            assertThrows(SocketTimeoutException.class, () -> client.clusterHealth(100));
        } finally {
            // Stops at once without waiting for open exchanges.
            slow.stop(0);
        }
    }
}
