/*
 * A stand-in for an Elasticsearch 7 node, for the tests and tries of RestClient: no real cluster, with
 * the plug-ins that RestClient calls, can be had here. It holds one cluster in memory, served on one or
 * more loopback ports, each port counting as one node, and answers only the requests that RestClient
 * sends: the root, cluster health, templates, indices and mappings, documents, update by the scripts
 * that RestClient writes, update and delete by query, search (the query classes of query/, the plug-in
 * queries os_phrase, os_span_near, per_start_with, string and sub_terms each by one plain text rule,
 * sort, _source, highlight, explain, track_total_hits, terms aggregations, scroll), the _simdoc, ansj
 * dict and synonym plug-ins, analyze (standard, whitespace and keyword) and cache clear.
 */
package com.selnotix.elasticsearch.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElasticsearchStub {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** The standard analyzer's words: one Han character, or a run of other letters and digits. */
    private static final Pattern WORD = Pattern.compile("\\p{IsHan}|[\\p{L}\\p{N}&&[^\\p{IsHan}]]+");

    private static final String STR = "'(?:[^'\\\\]|\\\\.)*'";

    /** One statement of the scripts that RestClient writes: a removal or an assignment of a literal. */
    private static final Pattern STATEMENT = Pattern.compile("\\s*ctx\\._source(?:\\.remove\\((" + STR + ")\\)|((?:\\["
            + STR + "\\])+)\\s*=\\s*(" + STR + "|-?\\d+(?:\\.\\d+)?(?:[eE][-+]?\\d+)?L?|true|false|null))\\s*;\\s*");

    private static final Set<String> QUERIES = new LinkedHashSet<>(Arrays.asList("match_all", "term", "prefix",
            "wildcard", "range", "os_phrase", "os_span_near", "per_start_with", "string", "sub_terms"));

    private final List<HttpServer> servers = new ArrayList<>();
    private final List<String> nodes = new ArrayList<>();
    private final String auth;
    private final String version;
    private final Map<String, JsonNode> templates = new HashMap<>();
    private final Map<String, Index> indices = new HashMap<>();
    private final Map<String, Scroll> scrolls = new HashMap<>();
    private final Set<String> customWords = new LinkedHashSet<>();
    private final Set<String> ambiguities = new LinkedHashSet<>();
    private final List<String> synonyms = new ArrayList<>();
    private int scrollCount;

    /**
     * Arguments: one or more ports, then an optional user and password, then an optional version.
     */
    public static void main(String[] args) throws Exception {
        int n = 0;
        while (n < args.length && args[n].matches("\\d+")) {
            n++;
        }
        int[] ports = new int[n];
        for (int i = 0; i < n; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        boolean user = args.length - n >= 2;
        String version = (args.length - n) % 2 == 1 ? args[args.length - 1] : null;
        ElasticsearchStub stub = new ElasticsearchStub(ports, user ? args[n] : null, user ? args[n + 1] : null, version);
        System.out.println("Elasticsearch stand-in on 127.0.0.1 ports " + Arrays.toString(stub.getPorts()));
        Thread.currentThread().join();
    }

    /**
     * Port 0 takes a free port; a null user leaves the cluster open; a null version reports 7.10.2.
     */
    public ElasticsearchStub(int[] ports, String user, String pwd, String version) throws IOException {
        this.auth = user == null ? null
                : "Basic " + Base64.getEncoder().encodeToString((user + ":" + pwd).getBytes(StandardCharsets.UTF_8));
        this.version = version == null ? "7.10.2" : version;
        for (int port : ports) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            String node = "node-" + server.getAddress().getPort();
            server.createContext("/", exchange -> handle(exchange, node));
            server.start();
            servers.add(server);
            nodes.add(node);
        }
    }

    public int[] getPorts() {
        return servers.stream().mapToInt(s -> s.getAddress().getPort()).toArray();
    }

    public void stop() {
        servers.forEach(s -> s.stop(0));
    }

    private static class Index {
        final String uuid = UUID.randomUUID().toString();
        final ObjectNode settings = MAPPER.createObjectNode();
        final ObjectNode mappings = MAPPER.createObjectNode();
        final Map<String, Doc> docs = new LinkedHashMap<>();
        long seqNo;
    }

    private static class Doc {
        ObjectNode source;
        long version;
        long seqNo;
    }

    private static class Scroll {
        List<ObjectNode> hits;
        JsonNode request;
        int next;
    }

    private static class Reply {
        final int status;
        final JsonNode body;

        Reply(int status, JsonNode body) {
            this.status = status;
            this.body = body;
        }
    }

    /** An error answered in Elasticsearch's error shape. */
    private static class EsError extends RuntimeException {
        final int status;
        final String type;
        final String index;

        EsError(int status, String type, String reason, String index) {
            super(reason);
            this.status = status;
            this.type = type;
            this.index = index;
        }
    }

    private void handle(HttpExchange exchange, String node) throws IOException {
        Reply reply;
        try {
            String given = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && !auth.equals(given)) {
                throw new EsError(401, "security_exception", (given == null ? "missing authentication credentials"
                        : "unable to authenticate user") + " for REST request [" + exchange.getRequestURI() + "]", null);
            }
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            List<String> path = new ArrayList<>();
            for (String part : exchange.getRequestURI().getRawPath().split("/")) {
                if (!part.isEmpty()) {
                    path.add(URLDecoder.decode(part.replace("+", "%2B"), "UTF-8"));
                }
            }
            byte[] in = readAll(exchange.getRequestBody());
            JsonNode body = in.length == 0 ? MAPPER.createObjectNode() : MAPPER.readTree(in);
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, params, body, node);
            }
        } catch (EsError e) {
            reply = error(e);
        } catch (IOException | RuntimeException e) {
            reply = error(new EsError(400, "parse_exception", String.valueOf(e.getMessage()), null));
        }
        byte[] out = reply.body == null ? new byte[0] : MAPPER.writeValueAsBytes(reply.body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        boolean empty = out.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, empty ? -1 : out.length);
        if (!empty) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    private Reply route(String method, List<String> path, Map<String, String> params, JsonNode body, String node) {
        StringBuilder shape = new StringBuilder(method);
        for (String part : path) {
            shape.append(' ').append(part.startsWith("_") ? part : "*");
        }
        String first = path.isEmpty() ? null : path.get(0);
        String second = path.size() > 1 ? path.get(1) : null;
        String third = path.size() > 2 ? path.get(2) : null;
        switch (shape.toString()) {
            case "GET":
                ObjectNode root = obj().put("name", node).put("cluster_name", "elasticsearch");
                root.putObject("version").put("number", version);
                return ok(root);
            // Health is answered at once here, and wait_for_status, timeout and every other
            // parameter are ignored. Elasticsearch, unlike this stub, can wait for the asked
            // status and sets timed_out when that status is not reached.
            case "GET _cluster *":
                return ok(health());
            case "HEAD _template *":
                return new Reply(templates.containsKey(second) ? 200 : 404, null);
            case "PUT _template *":
                templates.put(second, body);
                return ok(obj().put("acknowledged", true));
            case "DELETE _template *":
                if (templates.remove(second) == null) {
                    throw new EsError(404, "index_template_missing_exception", "index_template [" + second + "] missing", null);
                }
                return ok(obj().put("acknowledged", true));
            case "GET _search * *":
                return ok(scroll(third));
            case "POST _nodes * *":
                return ok(dict(body));
            case "POST _nodes *":
                return ok(synonym(body));
            case "POST _cache *":
                ObjectNode cleared = obj();
                cleared.set("_shards", shards(indices.values()));
                return ok(cleared);
            case "POST _analyze":
                return ok(analyze(null, body));
            case "HEAD *":
                return new Reply(indices.containsKey(first) ? 200 : 404, null);
            // Any index name is accepted here without a check. Elasticsearch, unlike this stub,
            // rejects names with upper-case letters or a leading underscore with
            // invalid_index_name_exception.
            case "PUT *":
                if (indices.containsKey(first)) {
                    throw new EsError(400, "resource_already_exists_exception",
                            "index [" + first + "/" + indices.get(first).uuid + "] already exists", first);
                }
                createIndex(first, body);
                return ok(obj().put("acknowledged", true).put("shards_acknowledged", true).put("index", first));
            case "DELETE *":
                index(first);
                indices.remove(first);
                return ok(obj().put("acknowledged", true));
            case "GET * _mapping":
                ObjectNode mapping = obj();
                mapping.putObject(first).set("mappings", index(first).mappings);
                return ok(mapping);
            case "PUT * _mapping":
                // A mapping update here merges over the old mapping without checks, so a field's
                // type can change. Elasticsearch, unlike this stub, rejects changing the type of
                // an existing field with illegal_argument_exception.
                merge(index(first).mappings, body);
                return ok(obj().put("acknowledged", true));
            // Documents are indexed here only by POST, so PUT to /index/_doc/id falls to the 405
            // default. Elasticsearch accepts both PUT and POST for an explicit id.
            case "POST * _doc":
            case "POST * _doc *":
                return indexDoc(first, third, (ObjectNode) body);
            case "GET * _doc *":
                return getDoc(first, third, params.get("_source"));
            case "DELETE * _doc *":
                return deleteDoc(first, third);
            case "POST * _update *":
                return update(first, third, body);
            case "POST * _update_by_query":
            case "POST * _delete_by_query":
                return ok(byQuery(first, body, "_delete_by_query".equals(second)));
            case "POST * _search":
                return ok(search(first, params.get("scroll") != null, body));
            case "POST * _simdoc":
                return ok(simDoc(first, body));
            case "POST * _analyze":
                return ok(analyze(index(first), body));
            default:
                throw new EsError(405, "illegal_argument_exception",
                        "no handler found for uri [/" + String.join("/", path) + "] and method [" + method + "]", null);
        }
    }

    private static Reply ok(JsonNode body) {
        return new Reply(200, body);
    }

    private static Reply error(EsError e) {
        ObjectNode cause = obj().put("type", e.type).put("reason", e.getMessage());
        if (e.index != null) {
            cause.put("index_uuid", "_na_").put("index", e.index);
        }
        ObjectNode error = cause.deepCopy();
        error.putArray("root_cause").add(cause);
        ObjectNode body = obj();
        body.set("error", error);
        return new Reply(e.status, body.put("status", e.status));
    }

    private static ObjectNode obj() {
        return MAPPER.createObjectNode();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Index index(String name) {
        Index index = indices.get(name);
        if (index == null) {
            throw new EsError(404, "index_not_found_exception", "no such index [" + name + "]", name);
        }
        return index;
    }

    private static int setting(Index index, String key, int otherwise) {
        return Integer.parseInt(index.settings.path("index." + key).asText(String.valueOf(otherwise)));
    }

    /** Replicas beyond the other nodes stay unassigned. */
    private int assigned(Index index) {
        return Math.min(setting(index, "number_of_replicas", 1), nodes.size() - 1);
    }

    private ObjectNode health() {
        int primaries = indices.values().stream().mapToInt(index -> setting(index, "number_of_shards", 1)).sum();
        ObjectNode copies = shards(indices.values());
        int active = copies.get("successful").asInt();
        int unassigned = copies.get("total").asInt() - active;
        return obj().put("cluster_name", "elasticsearch").put("status", unassigned > 0 ? "yellow" : "green")
                .put("timed_out", false).put("number_of_nodes", nodes.size()).put("number_of_data_nodes", nodes.size())
                .put("active_primary_shards", primaries).put("active_shards", active).put("relocating_shards", 0)
                .put("initializing_shards", 0).put("unassigned_shards", unassigned)
                .put("active_shards_percent_as_number", active * 100.0 / Math.max(1, active + unassigned));
    }

    private ObjectNode shards(Iterable<Index> of) {
        int total = 0;
        int successful = 0;
        for (Index index : of) {
            int shards = setting(index, "number_of_shards", 1);
            total += shards * (1 + setting(index, "number_of_replicas", 1));
            successful += shards * (1 + assigned(index));
        }
        return obj().put("total", total).put("successful", successful).put("failed", 0);
    }

    /** Templates whose index_patterns match go in by order, the higher order last; the request on top. */
    private Index createIndex(String name, JsonNode request) {
        List<JsonNode> matching = new ArrayList<>();
        for (JsonNode template : templates.values()) {
            for (JsonNode pattern : template.path("index_patterns")) {
                if (name.matches(glob(pattern.asText()))) {
                    matching.add(template);
                    break;
                }
            }
        }
        matching.sort(Comparator.comparingInt(t -> t.path("order").asInt()));
        matching.add(request);
        Index index = new Index();
        for (JsonNode source : matching) {
            flatten("", source.path("settings"), index.settings);
            merge(index.mappings, source.path("mappings"));
        }
        indices.put(name, index);
        return index;
    }

    /** Settings are held as flat index.* keys with text values, as Elasticsearch gives them back. */
    private static void flatten(String prefix, JsonNode settings, ObjectNode into) {
        Iterator<Map.Entry<String, JsonNode>> fields = settings.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            String key = prefix + field.getKey();
            if (field.getValue().isObject()) {
                flatten(key + ".", field.getValue(), into);
            } else {
                into.put(key.startsWith("index.") ? key : "index." + key, field.getValue().asText());
            }
        }
    }

    private static void merge(ObjectNode into, JsonNode from) {
        Iterator<Map.Entry<String, JsonNode>> fields = from.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            JsonNode old = into.get(field.getKey());
            if (old instanceof ObjectNode && field.getValue().isObject()) {
                merge((ObjectNode) old, field.getValue());
            } else {
                into.set(field.getKey(), field.getValue().deepCopy());
            }
        }
    }

    private ObjectNode written(String name, String id, Doc doc, String result, boolean noop) {
        Index index = indices.get(name);
        ObjectNode reply = obj().put("_index", name).put("_type", "_doc").put("_id", id)
                .put("_version", doc == null ? 1 : doc.version).put("result", result);
        reply.set("_shards", noop ? obj().put("total", 0).put("successful", 0).put("failed", 0)
                : shards(Collections.singletonList(index)));
        return reply.put("_seq_no", doc == null ? index.seqNo : doc.seqNo).put("_primary_term", 1);
    }

    /** Each write of a document counts up its version and takes the index's next seq_no. */
    private static void countWrite(Index index, Doc doc) {
        doc.version++;
        doc.seqNo = index.seqNo++;
    }

    /** A missing index is created, as Elasticsearch does; a missing id is made. */
    private Reply indexDoc(String name, String id, ObjectNode source) {
        Index index = indices.containsKey(name) ? indices.get(name) : createIndex(name, obj());
        String docId = id != null ? id : UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        Doc doc = index.docs.get(docId);
        boolean created = doc == null;
        if (created) {
            doc = new Doc();
            index.docs.put(docId, doc);
        }
        // Indexing here leaves the mappings untouched. Elasticsearch, by default, adds each new
        // field of the source to the mapping through dynamic mapping.
        doc.source = source;
        countWrite(index, doc);
        return new Reply(created ? 201 : 200, written(name, docId, doc, created ? "created" : "updated", false));
    }

    private Reply getDoc(String name, String id, String fields) {
        Doc doc = index(name).docs.get(id);
        ObjectNode reply = obj().put("_index", name).put("_type", "_doc").put("_id", id);
        if (doc == null) {
            return new Reply(404, reply.put("found", false));
        }
        reply.put("_version", doc.version).put("_seq_no", doc.seqNo).put("_primary_term", 1).put("found", true);
        ArrayNode list = MAPPER.createArrayNode();
        if (fields != null) {
            Arrays.stream(fields.split(",")).forEach(list::add);
        }
        reply.set("_source", fields == null ? doc.source : filter(doc.source, list));
        return ok(reply);
    }

    private Reply deleteDoc(String name, String id) {
        Index index = index(name);
        Doc doc = index.docs.remove(id);
        if (doc == null) {
            return new Reply(404, written(name, id, null, "not_found", false));
        }
        countWrite(index, doc);
        return ok(written(name, id, doc, "deleted", false));
    }

    private Reply update(String name, String id, JsonNode body) {
        Index index = index(name);
        Doc doc = index.docs.get(id);
        if (doc == null) {
            throw new EsError(404, "document_missing_exception", "[_doc][" + id + "]: document missing", name);
        }
        boolean changed = runScript(body.path("script").asText(), doc);
        if (changed) {
            countWrite(index, doc);
        }
        return ok(written(name, id, doc, changed ? "updated" : "noop", !changed));
    }

    /** Runs a script on the document; true when it changed the source. */
    private static boolean runScript(String script, Doc doc) {
        ObjectNode source = doc.source.deepCopy();
        // Only the removals and literal assignments that STATEMENT matches run here; anything else
        // fails with script_exception. Elasticsearch, unlike this stub, compiles and runs full
        // Painless, with params, conditions and ctx.op.
        Matcher statement = STATEMENT.matcher(script);
        int at = 0;
        while (at < script.length()) {
            if (!statement.region(at, script.length()).lookingAt()) {
                throw new EsError(400, "script_exception", "compile error at [" + script.substring(at) + "]", null);
            }
            at = statement.end();
            if (statement.group(1) != null) {
                source.remove(unquote(statement.group(1)));
                continue;
            }
            List<String> keys = new ArrayList<>();
            Matcher key = Pattern.compile(STR).matcher(statement.group(2));
            while (key.find()) {
                keys.add(unquote(key.group()));
            }
            ObjectNode target = source;
            for (String part : keys.subList(0, keys.size() - 1)) {
                if (!(target.get(part) instanceof ObjectNode)) {
                    throw new EsError(400, "script_exception", "runtime error: no object at [" + part + "]", null);
                }
                target = (ObjectNode) target.get(part);
            }
            target.set(keys.get(keys.size() - 1), literal(statement.group(3)));
        }
        if (source.equals(doc.source)) {
            return false;
        }
        doc.source = source;
        return true;
    }

    private static String unquote(String quoted) {
        return quoted.substring(1, quoted.length() - 1).replaceAll("\\\\(.)", "$1");
    }

    private static JsonNode literal(String text) {
        if (text.startsWith("'")) {
            return TextNode.valueOf(unquote(text));
        }
        if (text.equals("null")) {
            return NullNode.getInstance();
        }
        if (text.equals("true") || text.equals("false")) {
            return BooleanNode.valueOf(Boolean.parseBoolean(text));
        }
        JsonNode number;
        try {
            number = MAPPER.readTree(text.replace("L", ""));
        } catch (IOException e) {
            throw new EsError(400, "script_exception", "bad number [" + text + "]", null);
        }
        // Without the L suffix an integer literal must fit in an int.
        if (number.isIntegralNumber() && !number.canConvertToInt() && !text.endsWith("L")) {
            throw new EsError(400, "script_exception", "compile error: int literal [" + text + "] out of range", null);
        }
        return number;
    }

    private ObjectNode byQuery(String name, JsonNode body, boolean delete) {
        Index index = index(name);
        if (delete && !body.has("query")) {
            throw new EsError(400, "action_request_validation_exception", "Validation Failed: 1: query is missing;", null);
        }
        int total = 0;
        int changed = 0;
        Iterator<Doc> docs = index.docs.values().iterator();
        while (docs.hasNext()) {
            Doc doc = docs.next();
            if (score(body.get("query"), doc.source) < 0) {
                continue;
            }
            total++;
            if (delete) {
                docs.remove();
                changed++;
            } else if (runScript(body.path("script").asText(), doc)) {
                countWrite(index, doc);
                changed++;
            }
        }
        ObjectNode reply = obj().put("took", 0).put("timed_out", false).put("total", total)
                .put("updated", delete ? 0 : changed).put("deleted", delete ? changed : 0).put("batches", (total + 999) / 1000)
                .put("version_conflicts", 0).put("noops", delete ? 0 : total - changed);
        reply.putObject("retries").put("bulk", 0).put("search", 0);
        reply.put("throttled_millis", 0).put("requests_per_second", -1.0).put("throttled_until_millis", 0);
        reply.putArray("failures");
        return reply;
    }

    /** The first clause of a query: its type, field, options and value. */
    private static class Clause {
        final String type;
        final String field;
        final JsonNode options;
        final JsonNode value;

        Clause(JsonNode query) {
            // Only the first key of a query object is read, and only the types in QUERIES are
            // known. bool, match and the other Elasticsearch queries therefore fail here with
            // parsing_exception, although Elasticsearch accepts them.
            type = query.fieldNames().next();
            if (!QUERIES.contains(type)) {
                throw new EsError(400, "parsing_exception", "unknown query [" + type + "]", null);
            }
            JsonNode body = query.get(type);
            boolean plugin = body.has("text");
            field = plugin || type.equals("match_all") ? body.path("field").asText() : body.fieldNames().next();
            options = plugin || type.equals("match_all") ? body : body.get(field);
            value = plugin ? body.get("text") : options.isObject() ? options.get("value") : options;
        }
    }

    /** The query's boost when the source matches it, else -1; no query matches every document. */
    private static double score(JsonNode query, JsonNode source) {
        if (query == null || query.size() == 0) {
            return 1;
        }
        Clause clause = new Clause(query);
        // A hit's score here is only the clause's boost, 1 by default. Elasticsearch, unlike this
        // stub, computes a relevance score (BM25 by default) and multiplies it by the boost.
        double boost = clause.options.path("boost").asDouble(1);
        if (clause.type.equals("match_all")) {
            return boost;
        }
        for (JsonNode value : values(source, clause.field)) {
            if (matches(clause, value)) {
                return boost;
            }
        }
        return -1;
    }

    private static boolean matches(Clause clause, JsonNode value) {
        JsonNode options = clause.options;
        String text = value.asText();
        List<String> words = words(text);
        List<String> wanted = words(clause.value == null ? "" : clause.value.asText());
        int slop = options.path("slop").asInt(0);
        switch (clause.type) {
            case "term":
                // Term compares the whole stored value here. In Elasticsearch, a term query on an
                // analyzed text field matches any one of its lower-cased indexed terms, so fox
                // matches the title "The quick brown fox" there but not here.
                return compare(value, clause.value) == 0;
            case "prefix":
                // Prefix and wildcard test the stored text here as a whole and with its case.
                // Elasticsearch, unlike this stub, tests each indexed term of a text field,
                // lower-cased by the standard analyzer.
                return text.startsWith(clause.value.asText());
            case "wildcard":
                return text.matches(glob(clause.value.asText()));
            case "range":
                return (!options.has("gt") || compare(value, options.get("gt")) > 0)
                        && (!options.has("gte") || compare(value, options.get("gte")) >= 0)
                        && (!options.has("lt") || compare(value, options.get("lt")) < 0)
                        && (!options.has("lte") || compare(value, options.get("lte")) <= 0);
            case "os_phrase":
                return !wanted.isEmpty() && near(words, wanted, new ArrayList<>(), slop, true);
            case "os_span_near":
                return !wanted.isEmpty() && near(words, wanted, new ArrayList<>(), slop, options.path("in_order").asBoolean(true));
            case "per_start_with":
                String start = clause.value.asText().toLowerCase();
                for (int i = 0; i < words.size() && i <= options.path("max_offset").asInt(0); i++) {
                    if (words.get(i).startsWith(start)) {
                        return true;
                    }
                }
                return false;
            case "string":
                return text.contains(clause.value.asText());
            default:
                long found = wanted.stream().filter(words::contains).count();
                return !wanted.isEmpty() && found >= options.path("min_sub_ratio").asDouble(0.4) * wanted.size();
        }
    }

    /** Whether the wanted words stand in words at most slop words apart, in their order when inOrder. */
    private static boolean near(List<String> words, List<String> wanted, List<Integer> at, int slop, boolean inOrder) {
        if (at.size() == wanted.size()) {
            List<Integer> sorted = new ArrayList<>(at);
            Collections.sort(sorted);
            for (int i = 1; i < sorted.size(); i++) {
                if (sorted.get(i) - sorted.get(i - 1) - 1 > slop) {
                    return false;
                }
            }
            return true;
        }
        for (int p = 0; p < words.size(); p++) {
            if (words.get(p).equals(wanted.get(at.size())) && !at.contains(p)
                    && (!inOrder || at.isEmpty() || p > at.get(at.size() - 1))) {
                at.add(p);
                if (near(words, wanted, at, slop, inOrder)) {
                    return true;
                }
                at.remove(at.size() - 1);
            }
        }
        return false;
    }

    /** The words of a field that a query matched, for highlighting. */
    private static Predicate<String> matched(JsonNode query, String field) {
        if (query == null || query.size() == 0) {
            return word -> false;
        }
        Clause clause = new Clause(query);
        if (!clause.field.equals(field) || clause.value == null) {
            return word -> false;
        }
        String value = clause.value.asText().toLowerCase();
        switch (clause.type) {
            case "prefix":
            case "per_start_with":
                return word -> word.startsWith(value);
            case "wildcard":
                return word -> word.matches(glob(value));
            default:
                return words(value)::contains;
        }
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        Matcher word = WORD.matcher(text);
        while (word.find()) {
            words.add(word.group().toLowerCase());
        }
        return words;
    }

    private static String glob(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return regex.toString();
    }

    /** Numbers compare as numbers, anything else as text. */
    private static int compare(JsonNode a, JsonNode b) {
        if (a.isNumber() && b.isNumber()) {
            return Double.compare(a.asDouble(), b.asDouble());
        }
        return a.asText().compareTo(b.asText());
    }

    /** The values at a dotted path, an array giving each of its elements. */
    private static List<JsonNode> values(JsonNode source, String field) {
        JsonNode value = source;
        for (String part : field.split("\\.")) {
            value = value.path(part);
        }
        List<JsonNode> values = new ArrayList<>();
        if (value.isArray()) {
            value.forEach(values::add);
        } else if (!value.isMissingNode() && !value.isNull()) {
            values.add(value);
        }
        return values;
    }

    private static ObjectNode filter(JsonNode source, JsonNode fields) {
        ObjectNode filtered = obj();
        for (JsonNode field : fields.isArray() ? fields : MAPPER.createArrayNode().add(fields)) {
            String[] path = field.asText().split("\\.");
            JsonNode value = source;
            for (String part : path) {
                value = value.path(part);
            }
            if (value.isMissingNode()) {
                continue;
            }
            ObjectNode at = filtered;
            for (int i = 0; i < path.length - 1; i++) {
                at = at.has(path[i]) ? (ObjectNode) at.get(path[i]) : at.putObject(path[i]);
            }
            at.set(path[path.length - 1], value.deepCopy());
        }
        return filtered;
    }

    private static ObjectNode hit(String name, String id, double score, Doc doc) {
        ObjectNode hit = obj().put("_index", name).put("_type", "_doc").put("_id", id).put("_score", score);
        hit.set("_source", doc.source);
        return hit;
    }

    private ObjectNode search(String name, boolean scroll, JsonNode request) {
        Index index = index(name);
        JsonNode query = request.get("query");
        List<ObjectNode> hits = new ArrayList<>();
        // Every document is searchable here as soon as it is written. Elasticsearch, unlike this
        // stub, shows index, update and delete writes to search only after a refresh, which
        // happens once a second by default.
        for (Map.Entry<String, Doc> entry : index.docs.entrySet()) {
            double score = score(query, entry.getValue().source);
            if (score >= 0) {
                hits.add(hit(name, entry.getKey(), score, entry.getValue()));
            }
        }
        Comparator<ObjectNode> order = null;
        List<String> sortFields = new ArrayList<>();
        for (JsonNode sort : request.path("sort")) {
            String field = sort.isTextual() ? sort.asText() : sort.fieldNames().next();
            JsonNode options = sort.path(field);
            String direction = options.isTextual() ? options.asText() : options.path("order").asText("asc");
            Comparator<ObjectNode> by = (a, b) -> compare(sortValue(a, field), sortValue(b, field));
            by = direction.equals("desc") ? by.reversed() : by;
            order = order == null ? by : order.thenComparing(by);
            sortFields.add(field);
        }
        // Hits sorted by a field keep their score and max_score here. Elasticsearch, unlike this
        // stub, returns a null _score and max_score for field sorts unless track_scores is set.
        hits.sort(order != null ? order : Comparator.comparingDouble((ObjectNode h) -> -h.get("_score").asDouble()));
        for (ObjectNode hit : sortFields.isEmpty() ? Collections.<ObjectNode>emptyList() : hits) {
            ArrayNode values = hit.putArray("sort");
            sortFields.forEach(field -> values.add(sortValue(hit, field)));
        }
        int from = request.path("from").asInt(0);
        ObjectNode reply = page(hits, from, request);
        if (scroll) {
            Scroll kept = new Scroll();
            kept.hits = hits;
            kept.request = request;
            kept.next = from + request.path("size").asInt(10);
            String id = "scroll" + ++scrollCount;
            // Scroll contexts kept here never expire, and the keep-alive is ignored. Elasticsearch
            // frees a context once its keep-alive passes without a further scroll request.
            scrolls.put(id, kept);
            reply.put("_scroll_id", id);
        }
        JsonNode aggs = request.has("aggs") ? request.get("aggs") : request.path("aggregations");
        Iterator<Map.Entry<String, JsonNode>> named = aggs.fields();
        // Every named aggregation is read here as a terms aggregation, and sub-aggregations are
        // ignored. Elasticsearch, unlike this stub, has many aggregation types and allows nesting.
        ObjectNode aggregations = named.hasNext() ? reply.putObject("aggregations") : null;
        while (named.hasNext()) {
            Map.Entry<String, JsonNode> agg = named.next();
            aggregations.set(agg.getKey(), terms(hits, agg.getValue().path("terms")));
        }
        return reply;
    }

    private static JsonNode sortValue(ObjectNode hit, String field) {
        if (field.equals("_score")) {
            return hit.get("_score");
        }
        List<JsonNode> values = values(hit.get("_source"), field);
        // A missing sort value becomes null here and is compared as the text null, even against
        // numbers. Elasticsearch, unlike this stub, sorts documents that lack the field last by
        // default, in both directions.
        return values.isEmpty() ? NullNode.getInstance() : values.get(0);
    }

    private ObjectNode scroll(String id) {
        Scroll scroll = scrolls.get(id);
        if (scroll == null) {
            throw new EsError(404, "search_context_missing_exception", "No search context found for id [" + id + "]", null);
        }
        ObjectNode reply = page(scroll.hits, scroll.next, scroll.request);
        scroll.next += scroll.request.path("size").asInt(10);
        return reply.put("_scroll_id", id);
    }

    /** One page of the ranked hits, with _source, explain and highlight as the request asks. */
    private ObjectNode page(List<ObjectNode> hits, int from, JsonNode request) {
        ObjectNode reply = obj().put("took", 0).put("timed_out", false);
        reply.set("_shards", obj().put("total", 1).put("successful", 1).put("skipped", 0).put("failed", 0));
        ObjectNode result = reply.putObject("hits");
        JsonNode track = request.path("track_total_hits");
        long limit = track.isNumber() ? track.asLong() : track.asBoolean(false) ? Long.MAX_VALUE : 10000;
        result.putObject("total").put("value", Math.min(hits.size(), limit)).put("relation", hits.size() > limit ? "gte" : "eq");
        if (hits.isEmpty()) {
            result.putNull("max_score");
        } else {
            result.put("max_score", hits.stream().mapToDouble(h -> h.get("_score").asDouble()).max().getAsDouble());
        }
        ArrayNode array = result.putArray("hits");
        // from plus size has no limit here. Elasticsearch rejects a page reaching past
        // index.max_result_window, which is 10000 by default.
        int end = Math.min(hits.size(), from + request.path("size").asInt(10));
        for (ObjectNode hit : hits.subList(Math.min(from, end), end)) {
            ObjectNode shown = hit.deepCopy();
            JsonNode fields = request.path("_source");
            if (fields.isBoolean() && !fields.asBoolean()) {
                shown.remove("_source");
            } else if (fields.isArray() || fields.isTextual()) {
                shown.set("_source", filter(hit.get("_source"), fields));
            }
            if (request.path("explain").asBoolean()) {
                JsonNode query = request.path("query");
                shown.putObject("_explanation").put("value", hit.get("_score").asDouble())
                        .put("description", query.size() == 0 ? "*:*" : "boost of " + query).putArray("details");
            }
            JsonNode highlight = request.path("highlight");
            Iterator<Map.Entry<String, JsonNode>> listed = highlight.path("fields").fields();
            ObjectNode marked = obj();
            while (listed.hasNext()) {
                Map.Entry<String, JsonNode> field = listed.next();
                JsonNode options = field.getValue();
                String pre = (options.has("pre_tags") ? options : highlight).path("pre_tags").path(0).asText("<em>");
                String post = (options.has("post_tags") ? options : highlight).path("post_tags").path(0).asText("</em>");
                Predicate<String> words = matched(request.get("query"), field.getKey());
                ArrayNode fragments = MAPPER.createArrayNode();
                for (JsonNode value : values(hit.get("_source"), field.getKey())) {
                    String fragment = mark(value.asText(), words, pre, post);
                    if (fragment != null) {
                        fragments.add(fragment);
                    }
                }
                if (fragments.size() > 0) {
                    marked.set(field.getKey(), fragments);
                }
            }
            if (marked.size() > 0) {
                shown.set("highlight", marked);
            }
            array.add(shown);
        }
        return reply;
    }

    private static String mark(String text, Predicate<String> matched, String pre, String post) {
        StringBuilder marked = new StringBuilder();
        Matcher word = WORD.matcher(text);
        int last = 0;
        while (word.find()) {
            if (matched.test(word.group().toLowerCase())) {
                marked.append(text, last, word.start()).append(pre).append(word.group()).append(post);
                last = word.end();
            }
        }
        return last == 0 ? null : marked.append(text.substring(last)).toString();
    }

    /** A terms aggregation over the hits: field, size, min_doc_count and order by _count or _key. */
    private static ObjectNode terms(List<ObjectNode> hits, JsonNode terms) {
        Map<JsonNode, Integer> counts = new LinkedHashMap<>();
        for (ObjectNode hit : hits) {
            for (JsonNode value : new LinkedHashSet<>(values(hit.get("_source"), terms.path("field").asText()))) {
                counts.merge(value, 1, Integer::sum);
            }
        }
        List<Map.Entry<JsonNode, Integer>> buckets = new ArrayList<>();
        for (Map.Entry<JsonNode, Integer> count : counts.entrySet()) {
            if (count.getValue() >= terms.path("min_doc_count").asInt(1)) {
                buckets.add(count);
            }
        }
        JsonNode orders = terms.has("order") ? terms.get("order") : MAPPER.createObjectNode().put("_count", "desc");
        Comparator<Map.Entry<JsonNode, Integer>> order = (a, b) -> 0;
        for (JsonNode entry : orders.isArray() ? orders : MAPPER.createArrayNode().add(orders)) {
            String by = entry.fieldNames().next();
            Comparator<Map.Entry<JsonNode, Integer>> next = by.equals("_key")
                    ? (a, b) -> compare(a.getKey(), b.getKey()) : Comparator.comparingInt(Map.Entry::getValue);
            order = order.thenComparing(entry.get(by).asText().equals("desc") ? next.reversed() : next);
        }
        buckets.sort(order.thenComparing((a, b) -> compare(a.getKey(), b.getKey())));
        int size = Math.min(buckets.size(), terms.path("size").asInt(10));
        ObjectNode result = obj().put("doc_count_error_upper_bound", 0)
                .put("sum_other_doc_count", buckets.subList(size, buckets.size()).stream().mapToInt(Map.Entry::getValue).sum());
        ArrayNode array = result.putArray("buckets");
        for (Map.Entry<JsonNode, Integer> bucket : buckets.subList(0, size)) {
            array.addObject().<ObjectNode>set("key", bucket.getKey()).put("doc_count", bucket.getValue());
        }
        return result;
    }

    /**
     * Documents like document id: per field of field_boosts the share of its words that the other
     * document also holds, weighted by the boosts.
     */
    private ObjectNode simDoc(String name, JsonNode request) {
        Index index = index(name);
        Doc like = index.docs.get(request.path("id").asText());
        List<ObjectNode> hits = new ArrayList<>();
        for (Map.Entry<String, Doc> entry : like == null ? Collections.<Map.Entry<String, Doc>>emptySet() : index.docs.entrySet()) {
            if (entry.getValue() == like) {
                continue;
            }
            double sum = 0;
            double weight = 0;
            for (JsonNode fieldBoost : request.path("field_boosts")) {
                String field = fieldBoost.fieldNames().next();
                Set<String> mine = fieldWords(like, field);
                Set<String> theirs = fieldWords(entry.getValue(), field);
                double boost = fieldBoost.get(field).asDouble();
                weight += boost;
                sum += mine.isEmpty() ? 0 : boost * mine.stream().filter(theirs::contains).count() / mine.size();
            }
            double score = weight == 0 ? 0 : sum / weight;
            if (score >= request.path("similarity").asDouble() && score(request.get("filter"), entry.getValue().source) >= 0) {
                hits.add(hit(name, entry.getKey(), score, entry.getValue()));
            }
        }
        hits.sort(Comparator.comparingDouble((ObjectNode h) -> -h.get("_score").asDouble()));
        ObjectNode view = obj().put("size", request.path("size").asInt(10));
        if (request.has("ret_fields")) {
            view.set("_source", request.get("ret_fields"));
        }
        return page(hits, request.path("from").asInt(0), view);
    }

    private static Set<String> fieldWords(Doc doc, String field) {
        Set<String> words = new LinkedHashSet<>();
        values(doc.source, field).forEach(value -> words.addAll(words(value.asText())));
        return words;
    }

    /** The analyzer named, else the field's analyzer in the mapping, else standard. */
    private ObjectNode analyze(Index index, JsonNode request) {
        String analyzer = request.path("analyzer").asText(null);
        if (analyzer == null && index != null) {
            analyzer = index.mappings.path("properties").path(request.path("field").asText()).path("analyzer").asText(null);
        }
        analyzer = analyzer == null ? "standard" : analyzer;
        boolean standard = analyzer.equals("standard");
        // The standard analyzer here splits at every character that is neither a letter nor a
        // digit, so don't gives two tokens and 3.14 gives two numbers. Elasticsearch's standard
        // tokenizer follows Unicode word boundaries and keeps each of these as one token. Only
        // standard, whitespace and keyword are known here, unlike the many built-in analyzers of
        // Elasticsearch.
        Pattern token = standard ? WORD : analyzer.equals("whitespace") ? Pattern.compile("\\S+")
                : analyzer.equals("keyword") ? Pattern.compile("(?s).+") : null;
        if (token == null) {
            throw new EsError(400, "illegal_argument_exception", "failed to find analyzer [" + analyzer + "]", null);
        }
        ObjectNode reply = obj();
        ArrayNode tokens = reply.putArray("tokens");
        Matcher found = token.matcher(request.path("text").asText());
        for (int position = 0; found.find(); position++) {
            String word = found.group();
            String type = !standard ? "word" : word.matches("\\p{IsHan}") ? "<IDEOGRAPHIC>"
                    : word.matches("\\p{N}+") ? "<NUM>" : "<ALPHANUM>";
            tokens.addObject().put("token", standard ? word.toLowerCase() : word).put("start_offset", found.start())
                    .put("end_offset", found.end()).put("type", type).put("position", position);
        }
        return reply;
    }

    /** The ansj plug-in's custom words and ambiguity entries, added, deleted and updated by code. */
    private ObjectNode dict(JsonNode request) {
        String type = request.path("type").asText();
        String term = request.path("term").asText();
        String oldTerm = request.path("old_term").asText();
        if (!type.matches("[ADU][CA]")) {
            throw new EsError(400, "illegal_argument_exception", "unknown type [" + type + "]", null);
        }
        Set<String> words = type.charAt(1) == 'C' ? customWords : ambiguities;
        String error = null;
        if (type.charAt(0) == 'A') {
            error = words.add(term) ? null : "[" + term + "] already exists";
        } else if (type.charAt(0) == 'D') {
            error = words.remove(term) ? null : "[" + term + "] does not exist";
        } else if (words.remove(oldTerm)) {
            words.add(term);
        } else {
            error = "[" + oldTerm + "] does not exist";
        }
        return nodeResults(error, null, 0);
    }

    /** The synonym plug-in's lines, paged from page_no 1, searched by word, added, deleted and replaced. */
    private ObjectNode synonym(JsonNode request) {
        String word = request.path("synonym_word").asText();
        List<String> result = null;
        String error = null;
        switch (request.path("type").asText()) {
            case "QIBP":
                int size = request.path("page_size").asInt(10);
                int from = Math.max(0, request.path("page_no").asInt(1) - 1) * size;
                result = new ArrayList<>(synonyms.subList(Math.min(from, synonyms.size()), Math.min(from + size, synonyms.size())));
                return nodeResults(null, result, synonyms.size());
            case "QIBW":
                result = new ArrayList<>();
                for (String line : synonyms) {
                    if (Arrays.asList(line.split("\\s*,\\s*")).contains(word)) {
                        result.add(line);
                    }
                }
                return nodeResults(null, result, result.size());
            case "AS":
                error = synonyms.contains(word) ? "[" + word + "] already exists" : null;
                if (error == null) {
                    synonyms.add(word);
                }
                break;
            case "DS":
                error = synonyms.remove(word) ? null : "[" + word + "] does not exist";
                break;
            case "US":
                int at = synonyms.indexOf(word);
                error = at < 0 ? "[" + word + "] does not exist" : null;
                if (at >= 0) {
                    synonyms.set(at, request.path("target_synonym_word").asText());
                }
                break;
            default:
                throw new EsError(400, "illegal_argument_exception", "unknown type [" + request.path("type").asText() + "]", null);
        }
        return nodeResults(error, null, 0);
    }

    private ObjectNode nodeResults(String error, List<String> result, int total) {
        ObjectNode reply = obj();
        reply.putObject("_nodes").put("total", nodes.size()).put("successful", nodes.size()).put("failed", 0);
        reply.put("cluster_name", "elasticsearch");
        ObjectNode each = reply.putObject("nodes");
        for (String node : nodes) {
            ObjectNode one = each.putObject(node).put("success", error == null).put("errMsg", error);
            if (result != null) {
                result.forEach(one.putArray("result")::add);
                one.put("total", total);
            }
        }
        return reply;
    }
}
