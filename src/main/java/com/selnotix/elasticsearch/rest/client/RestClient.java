/*
 * Sends REST calls over HTTP to a search cluster and maps the JSON replies to typed objects, all
 * through one shared instance. build turns host and port arrays into base URLs, stores the
 * credentials and starts a daemon thread that probes every configured URL, with a 30 second pause
 * between rounds. Each round publishes the URLs that answer and pass the version check as the live
 * list. send reads that list once, picks a host round-robin and hands the call to HttpUtil. Most
 * operations then turn 200 into a parsed object, 404 into a typed exception, null or false, and
 * other codes into an Exception carrying code and body.
 */
package com.selnotix.elasticsearch.rest.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnotix.elasticsearch.rest.NodeBaseInfo;
import com.selnotix.elasticsearch.rest.ResponseStatus;
import com.selnotix.elasticsearch.rest.analysis.AnalyzeRequest;
import com.selnotix.elasticsearch.rest.analysis.AnalyzeResponse;
import com.selnotix.elasticsearch.rest.analysis.AnalyzeToken;
import com.selnotix.elasticsearch.rest.cluster.ClusterHealthResponse;
import com.selnotix.elasticsearch.rest.dict.DictRequest;
import com.selnotix.elasticsearch.rest.dict.DictResponse;
import com.selnotix.elasticsearch.rest.document.ByQueryResponse;
import com.selnotix.elasticsearch.rest.document.DeleteByQueryRequest;
import com.selnotix.elasticsearch.rest.document.GetResponse;
import com.selnotix.elasticsearch.rest.document.IndexResponse;
import com.selnotix.elasticsearch.rest.document.UpdateByQueryRequest;
import com.selnotix.elasticsearch.rest.document.UpdateRequest;
import com.selnotix.elasticsearch.rest.error.ResponseError;
import com.selnotix.elasticsearch.rest.http.HttpResponse;
import com.selnotix.elasticsearch.rest.http.HttpUtil;
import com.selnotix.elasticsearch.rest.index.AcknowledgedResponse;
import com.selnotix.elasticsearch.rest.index.CreateIndexRequest;
import com.selnotix.elasticsearch.rest.index.CreateIndexResponse;
import com.selnotix.elasticsearch.rest.index.CreateTemplateRequest;
import com.selnotix.elasticsearch.rest.index.DocumentMissingException;
import com.selnotix.elasticsearch.rest.index.IndexAlreadyExistsException;
import com.selnotix.elasticsearch.rest.index.IndexMissingException;
import com.selnotix.elasticsearch.rest.index.IndexTemplateMissingException;
import com.selnotix.elasticsearch.rest.index.Mapping;
import com.selnotix.elasticsearch.rest.json.JsonObjectUtil;
import com.selnotix.elasticsearch.rest.log.Logger;
import com.selnotix.elasticsearch.rest.log.LoggerFactory;
import com.selnotix.elasticsearch.rest.query.Query;
import com.selnotix.elasticsearch.rest.search.SearchRequest;
import com.selnotix.elasticsearch.rest.search.SearchResponse;
import com.selnotix.elasticsearch.rest.search.TermsAggsSearchResponse;
import com.selnotix.elasticsearch.rest.simdoc.SimDocRequest;
import com.selnotix.elasticsearch.rest.synonym.SynonymRequest;
import com.selnotix.elasticsearch.rest.synonym.SynonymResponse;
import com.selnotix.elasticsearch.rest.uint.TimeUnit;
import com.selnotix.elasticsearch.rest.util.CollectionUtil;
import com.selnotix.elasticsearch.rest.util.StringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All state is shared by every caller. build writes configHttpHosts, userName and pwd as plain
 * fields. httpHosts is volatile because the probe thread replaces it while request threads read
 * it.
 */
public class RestClient {

    private Logger logger = LoggerFactory.getLogger(RestClient.class);

    /**
     * HTTP method names, passed unchanged to HttpUtil by send and by the direct probes.
     */
    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    public static final String METHOD_HEAD = "HEAD";

    public static final String METHOD_PUT = "PUT";

    public static final String METHOD_DELETE = "DELETE";

    /**
     * The probe thread currently running. build replaces it and close flags it. A flagged thread
     * only exits at its next loop check, which can be up to 30 seconds later.
     */
    private CheckThread checkThread = null;

    /**
     * Base URLs that passed the latest probe. It is null when no hosts are configured or when a
     * version check failed, and empty when no node answered. It is always replaced as a whole and
     * never changed in place, so a reader can keep its reference.
     */
    private volatile List<String> httpHosts;

    /**
     * Every URL built by build, in the order of the input arrays. Probes and checkCluster walk
     * this list, never the live one.
     */
    private List<String> configHttpHosts;

    private String userName;

    private String pwd;

    /**
     * Round-robin counter shared by all threads in send. It only grows, and it wraps negative
     * after Integer.MAX_VALUE.
     */
    private AtomicInteger loop = new AtomicInteger(0);

    /**
     * Created eagerly with no hosts. Until build runs, send throws NoNodeAvailableException.
     */
    private final static RestClient instance = new RestClient();

    private RestClient() {
    }

    /**
     * Every caller gets this same instance, so a later build changes the hosts and credentials for
     * all of them.
     */
    public static RestClient getClient() {
        return instance;
    }

    public synchronized void build(String[] hosts, int[] ports, String userName, String pwd, boolean ssl) {
        List<String> newHosts = new ArrayList<>();
        for (int i = 0; i < hosts.length; i++) {
            if (ssl){
                String url = new StringBuilder("https://").append(hosts[i]).append(":").append(ports[i]).toString();
                newHosts.add(url);
            } else {
                String url = new StringBuilder("http://").append(hosts[i]).append(":").append(ports[i]).toString();
                newHosts.add(url);
            }
        }
        this.userName = userName;
        this.pwd = pwd;
        this.configHttpHosts = newHosts;
        // The old probe thread is flagged before its replacement is made, so only the new one goes
        // on probing after its first sleep.
        if (checkThread != null) {
            checkThread.setStop();
        }
        checkThread = new CheckThread();
        // One probe runs on the calling thread before the daemon starts. This fills httpHosts by
        // the time build returns, so requests can be sent at once.
        checkHosts();
        // A daemon thread does not keep the JVM alive at shutdown.
        checkThread.setDaemon(true);
        checkThread.start();
    }

    /**
     * Only stops the probing. The live host list is kept, so send still works against the result
     * of the last probe.
     */
    public void close() {
        if(checkThread!=null) {
            checkThread.setStop();
        }
    }

    /**
     * Probes, then sleeps 30 seconds, and repeats until the stop flag is set. The flag is read
     * only at the top of the loop.
     */
    private class CheckThread extends Thread {

        private AtomicBoolean stop = new AtomicBoolean(false);

        @Override
        public void run() {
            while (!stop.get()) {
                checkHosts();
                try {
                    // An interrupt is swallowed and only cuts the sleep short; the loop goes
                    // straight on to the stop check.
                    Thread.sleep(1000 * 30);
                } catch (InterruptedException e) {
                }
            }
        }

        public void setStop() {
            stop.set(true);
        }
    }

    /**
     * Builds a fresh list and publishes it with one volatile write. Example with three URLs: the
     * first is down, the second is on 7.5.2 and the third on 7.4.0. The first is skipped, the
     * second is added, and the third throws, so httpHosts becomes null even though one node
     * passed.
     */
    private void checkHosts() {
        if (CollectionUtil.isNotEmpty(configHttpHosts)) {
            List<String> newHosts = new ArrayList<>(configHttpHosts.size());
            for (String url : configHttpHosts) {
                // 跳过无法连接的节点
                if (!checkConnection(url, userName, pwd, false)) {
                    continue;
                }
                // 检查版本信息，任一节点版本不符合时不使用任何节点
                try {
                    checkVersion(url);
                    newHosts.add(url);
                    continue;
                } catch (Exception e) {
                    // A failing version check drops the nodes already accepted and ends the scan
                    // through the break below.
                    newHosts = null;
                }
                break;
            }
            this.httpHosts = newHosts;
            if (CollectionUtil.isEmpty(newHosts)) {
                logger.debug("No node avaiable, hosts:" + configHttpHosts);
            }
        } else {
            this.httpHosts = null;
        }
    }

    /**
     * A strict check that throws on any failure, for validating a setup. checkConnection runs with
     * throwException true, so an unreachable URL throws rather than being skipped. Cluster health
     * must not be RED. The node count reported by the cluster must equal the size of the live
     * list, which reflects the most recent probe and not the configured list.
     */
    public void checkCluster() throws Exception {
        if (this.configHttpHosts == null || this.configHttpHosts.size() == 0) {
            throw new ConnectionException("未配置连接地址");
        }
        for (String url : this.configHttpHosts) {
            checkConnection(url, userName, pwd, true);
            checkVersion(url);
        }
        ClusterHealthResponse healthResp = this.clusterHealth();
        if(healthResp.getStatus()== ClusterHealthResponse.ClusterHealthStatus.RED){
            throw new Exception("集群状态不正确："+healthResp.getStatus().getName());
        }
        if(healthResp.getNumberOfNodes()!=this.httpHosts.size()){
            throw new Exception("集群节点数与配置不一样，请检查集群配置与连接配置");
        }
    }

    /**
     * endPoint is appended to the base URL as is, so it must begin with "/" and already be
     * encoded. A blank endPoint targets the node root. Example with two hosts: counter values 0, 1
     * and 2 pick index 0, 1 and 0.
     */
    public HttpResponse send(String endPoint, String content, String method, Integer timeout) throws Exception {
        // One read of the field, so a swap by the check thread cannot null or shorten the list
        // within this call.
        List<String> httpHosts = this.httpHosts;
        if (CollectionUtil.isEmpty(httpHosts)) {
            throw new NoNodeAvailableException("No node available");
        }
        String httpHost = null;
        // A single host is used directly, so the counter is only advanced when there is a choice.
        if (httpHosts.size() > 1) {
            // Shared counter across threads. floorMod keeps the index in range after it passes
            // Integer.MAX_VALUE and turns negative.
            int cursor = loop.getAndAdd(1);
            int index = Math.floorMod(cursor, httpHosts.size());
            httpHost = httpHosts.get(index);
        } else {
            httpHost = httpHosts.get(0);
        }
        String url = httpHost;
        if (StringUtil.isNotBlank(endPoint)) {
            url += endPoint;
        }
        return HttpUtil.send(url, content, null, userName, pwd, method, timeout);
    }

    /**
     * Sends a GET to the node root, straight to url and not through send, and only 200 counts as
     * connected. With throwException false, any other code or any exception gives false. With it
     * true, a code unknown to ResponseStatus raises ConnectionException. A known code has its body
     * parsed as ResponseError: 401 raises UnAuthorizedException and others raise a plain Exception
     * with the reason. Every one of these is caught below and rethrown as a RuntimeException that
     * names the URL and keeps the cause.
     */
    private boolean checkConnection(String url, String userName, String pwd, boolean throwException) throws RuntimeException {
        try {
            HttpResponse resp = HttpUtil.send(url, null, null, userName, pwd, RestClient.METHOD_GET);
            if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
                return true;
            }
            logger.debug("url can not connection");
            if (throwException) {
                if (ResponseStatus.fromCode(resp.getRespCode()) == null) {
                    throw new ConnectionException("error code: " + resp.getRespCode() + " msg: " + resp.getRespContent());
                } else {
                    // The error body is bound to ResponseError, and its reason becomes the
                    // exception message.
                    com.selnotix.elasticsearch.rest.error.Error error = JsonObjectUtil.json2Object(resp.getRespContent(),
                            ResponseError.class).getError();
                    if(resp.getRespCode() == ResponseStatus.UNAUTHORIZED.getStatus()){
                        throw new UnAuthorizedException(error.getReason());
                    }
                    throw new Exception(error.getReason());
                }
            }
            return false;
        } catch (Exception e) {
            logger.debug("url can not connection", e);
            if (throwException) {
                throw new RuntimeException("url:" + url, e);
            }
            return false;
        }
    }

    /**
     * The value is stored in HttpUtil through a static call, not in this instance.
     */
    public void setTimeout(int timeout) {
        HttpUtil.setTimeout(timeout);
    }

    public ClusterHealthResponse clusterHealth() throws Exception {
        return this.clusterHealth(null);
    }

    /**
     * Goes through send, so any live node may answer. checkCluster reads the status and the node
     * count from the result.
     */
    public ClusterHealthResponse clusterHealth(Integer timeout) throws Exception {
        HttpResponse resp = this.send("/_cluster/health", null, RestClient.METHOD_GET, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), ClusterHealthResponse.class);
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    /**
     * The node root must answer 200 with a version number not below 7.5.2, compared part by part.
     * Anything else throws, which checkHosts treats as reject all nodes.
     */
    private void checkVersion(String url) throws Exception {
        // Calls HttpUtil directly rather than send, so a node can be probed before it is in the
        // live list.
        HttpResponse resp = HttpUtil.send(url, null, null, userName, pwd, RestClient.METHOD_GET);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            NodeBaseInfo baseInfo = JsonObjectUtil.json2Object(resp.getRespContent(), NodeBaseInfo.class);
            String verNum = baseInfo.getVersion().getNumber();
            if (compareVersion(verNum, "7.5.2") < 0) {
                throw new Exception("集群软件版本过低,version=" + verNum);
            }
            return;
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    private static int compareVersion(String verNum, String least) {
        String[] parts = verNum.split("\\.");
        String[] leastParts = least.split("\\.");
        for (int i = 0; i < leastParts.length; i++) {
            int diff = Integer.parseInt(parts[i]) - Integer.parseInt(leastParts[i]);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Encodes a document id as one path segment; a space becomes %20, not +.
     */
    private static String encodeId(String id) throws Exception {
        // Example: "a b+c" encodes to "a+b%2Bc" and then becomes "a%20b%2Bc". A literal plus is
        // already %2B before the replace, so only spaces change.
        return URLEncoder.encode(id, "UTF-8").replace("+", "%20");
    }

    public boolean templateExists(String templateName) throws Exception {
        return this.templateExists(templateName, null);
    }

    /**
     * HEAD returns no body, so only the status is used: 200 gives true, 404 gives false, and any
     * other code throws.
     */
    public boolean templateExists(String templateName, Integer timeout) throws Exception {
        HttpResponse resp = this.send("/_template/" + templateName, null, RestClient.METHOD_HEAD, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return true;
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            return false;
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public AcknowledgedResponse createTemplate(String templateName, CreateTemplateRequest createTemplateRequest)
            throws Exception {
        return this.createTemplate(templateName, createTemplateRequest, null);
    }

    public AcknowledgedResponse createTemplate(String templateName, CreateTemplateRequest createTemplateRequest, Integer timeout)
            throws Exception {
        // The template name goes into the path unencoded, and the request object is sent as the
        // JSON body.
        String json = JsonObjectUtil.object2Json(createTemplateRequest);
        HttpResponse resp = this.send("/_template/" + templateName, json, RestClient.METHOD_PUT, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), AcknowledgedResponse.class);
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public AcknowledgedResponse deleteTemplate(String templateName) throws Exception {
        return this.deleteTemplate(templateName, null);
    }

    /**
     * Unlike templateExists, a 404 here raises IndexTemplateMissingException rather than returning
     * false.
     */
    public AcknowledgedResponse deleteTemplate(String templateName, Integer timeout) throws Exception {
        HttpResponse resp = this.send("/_template/" + templateName, null, RestClient.METHOD_DELETE, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), AcknowledgedResponse.class);
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            throw new IndexTemplateMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public boolean indexExists(String indexName) throws Exception {
        return this.indexExists(indexName, null);
    }

    /**
     * Uses the same status mapping as templateExists, applied to the index path.
     */
    public boolean indexExists(String indexName, Integer timeout) throws Exception {
        HttpResponse resp = this.send("/" + indexName, null, RestClient.METHOD_HEAD, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return true;
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            return false;
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public CreateIndexResponse createIndex(String indexName, CreateIndexRequest createIndexRequest) throws Exception {
        return this.createIndex(indexName, createIndexRequest, null);
    }

    public CreateIndexResponse createIndex(String indexName, CreateIndexRequest createIndexRequest, Integer timeout) throws Exception {
        String json = JsonObjectUtil.object2Json(createIndexRequest);
        HttpResponse resp = this.send("/" + indexName, json, RestClient.METHOD_PUT, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), CreateIndexResponse.class);
        }
        // The body is searched for the text, whatever the status code is. An existing index thus
        // raises IndexAlreadyExistsException, while a blank body falls through to the generic
        // exception.
        if (StringUtil.isNotBlank(resp.getRespContent())
                && resp.getRespContent().indexOf("resource_already_exists_exception") > -1) {
            throw new IndexAlreadyExistsException(indexName);
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());

    }

    public AcknowledgedResponse deleteIndex(String indexName) throws Exception {
        return this.deleteIndex(indexName, null);
    }

    /**
     * A 404 here raises IndexMissingException.
     */
    public AcknowledgedResponse deleteIndex(String indexName, Integer timeout) throws Exception {
        HttpResponse resp = this.send("/" + indexName, null, RestClient.METHOD_DELETE, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), AcknowledgedResponse.class);
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            throw new IndexMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public Map<String, Mapping.Field> getIndexMapping(String indexName) throws Exception {
        return this.getIndexMapping(indexName, null);
    }

    /**
     * The reply is read with Jackson. findValue returns the first "properties" field found while
     * descending the tree, which is the index's top-level field set. Nested object fields stay
     * inside their Field. If the reply covers several indices, only the first one found is used.
     * The result is null when no "properties" appears at all.
     */
    public Map<String, Mapping.Field> getIndexMapping(String indexName, Integer timeout) throws Exception {
        HttpResponse resp = this.send("/" + indexName + "/_mapping", null, RestClient.METHOD_GET, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode node = mapper.readTree(resp.getRespContent());
            JsonNode properties = node.findValue("properties");
            if (properties != null) {
                Map<String, Mapping.Field> fieldMap = new HashMap<>();
                Iterator<String> fieldNames = properties.fieldNames();
                while (fieldNames.hasNext()) {
                    String fieldName = fieldNames.next();
                    JsonNode fieldNode = properties.get(fieldName);
                    // Each field subtree is written back to text so it can be bound to
                    // Mapping.Field through JsonObjectUtil.
                    Mapping.Field field = JsonObjectUtil.json2Object(fieldNode.toString(), Mapping.Field.class);
                    fieldMap.put(fieldName, field);
                }
                return fieldMap;
            }
            return null;
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            throw new IndexMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public AcknowledgedResponse addIndexFieldIfNotExist(String indexName, Mapping mapping) throws Exception {
        return this.addIndexFieldIfNotExist(indexName, mapping, null);
    }

    /**
     * Fields are matched by name only, so a wanted field that already exists is left out even if
     * its definition differs. Example: existing {title, date} and wanted {title, author} sends
     * only author. A null existing mapping sends every wanted field. mapping.getProperties must
     * not be null. When nothing is missing, a PUT with empty properties is still sent.
     */
    public AcknowledgedResponse addIndexFieldIfNotExist(String indexName, Mapping mapping, Integer timeout) throws Exception {
        Map<String, Mapping.Field> existFields = this.getIndexMapping(indexName, timeout);
        Map<String, Mapping.Field> wantFields = mapping.getProperties();
        Map<String, Mapping.Field> addFields = new HashMap<>();
        Iterator<Map.Entry<String, Mapping.Field>> its = wantFields.entrySet().iterator();
        while (its.hasNext()) {
            Map.Entry<String, Mapping.Field> entry = its.next();
            Mapping.Field existField = existFields != null ? existFields.get(entry.getKey()) : null;
            if (existField == null) {
                addFields.put(entry.getKey(), entry.getValue());
            }
        }
        Mapping addMapping = new Mapping();
        addMapping.setProperties(addFields);
        String json = JsonObjectUtil.object2Json(addMapping);
        HttpResponse resp = this.send("/" + indexName + "/_mapping", json, RestClient.METHOD_PUT, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), AcknowledgedResponse.class);
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            throw new IndexMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());

    }

    public IndexResponse index(String indexName, String id, Map<String, Object> source) throws Exception {
        return this.index(indexName, id, source, null);
    }

    /**
     * A blank id posts to /{index}/_doc without an id, leaving the server to assign one. Otherwise
     * the id is encoded into the path, and both 200 and 201 count as success.
     */
    public IndexResponse index(String indexName, String id, Map<String, Object> source, Integer timeout) throws Exception {
        String endPoint = "/" + indexName + "/_doc";
        if (StringUtil.isNotBlank(id)) {
            endPoint += ("/" + encodeId(id));
        }
        String json = JsonObjectUtil.object2Json(source);

        HttpResponse resp = this.send(endPoint, json, RestClient.METHOD_POST, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()
                || resp.getRespCode() == ResponseStatus.CREATED.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), IndexResponse.class);
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            throw new IndexMissingException("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public Map<String, Object> get(String indexName, String id) throws Exception {
        // The cast makes the Integer timeout overload the target. Without it, a bare null would be
        // ambiguous against the String field overload.
        return this.get(indexName, id, (Integer) null);
    }

    public Map<String, Object> get(String indexName, String id, Integer timeout) throws Exception {
        return this.getSource(indexName, id, null, timeout);
    }

    public Object get(String indexName, String id, String field) throws Exception {
        return this.get(indexName, id, field, null);
    }

    /**
     * map.get uses field as one top-level key of the returned source. The result is null when the
     * document is missing or lacks that key.
     */
    public Object get(String indexName, String id, String field, Integer timeout) throws Exception {
        Map<String, Object> map = this.getSource(indexName, id, field, timeout);
        if (map != null) {
            return map.get(field);
        }
        return null;
    }

    /**
     * field is placed in the _source query parameter unencoded to narrow the returned source. Any
     * 404 returns null, whether the document or the index is missing.
     */
    private Map<String, Object> getSource(String indexName, String id, String field, Integer timeout) throws Exception {
        String endPoint = "/" + indexName + "/_doc/" + encodeId(id);
        if (StringUtil.isNotBlank(field)) {
            endPoint += ("?_source=" + field + ",retweeted");
        }
        HttpResponse resp = this.send(endPoint, null, RestClient.METHOD_GET, timeout);

        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            GetResponse getResponse = JsonObjectUtil.json2Object(resp.getRespContent(), GetResponse.class);
            return getResponse.getSource();
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            return null;
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    /**
     * 删除某一个索引的文档
     */
    public IndexResponse delete(String indexName, String id) throws Exception {
        return this.delete(indexName, id, null);
    }

    /**
     * A 404 is parsed into an IndexResponse rather than thrown, so deleting an absent document
     * does not fail. The caller sees the outcome only through the response body.
     */
    public IndexResponse delete(String indexName, String id, Integer timeout) throws Exception {
        String endPoint = "/" + indexName + "/_doc/" + encodeId(id);
        HttpResponse resp = this.send(endPoint, null, RestClient.METHOD_DELETE, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()
                || resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), IndexResponse.class);
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public ByQueryResponse deleteByQuery(String indexName, DeleteByQueryRequest deleteByQueryRequest) throws Exception {
        return this.deleteByQuery(indexName, deleteByQueryRequest, null);
    }

    /**
     * The request object is serialized as the POST body. A 404 raises IndexMissingException.
     */
    public ByQueryResponse deleteByQuery(String indexName, DeleteByQueryRequest deleteByQueryRequest, Integer timeout) throws Exception {
        String endPoint = "/" + indexName + "/_delete_by_query";
        String json = JsonObjectUtil.object2Json(deleteByQueryRequest);
        HttpResponse resp = this.send(endPoint, json, RestClient.METHOD_POST, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), ByQueryResponse.class);
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            throw new IndexMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    /**
     * Each source entry becomes an assignment, with a dotted key split into nested bracket access.
     * Example: {"a.b":"it's","n":5L} gives ctx._source['a']['b'] = 'it\'s';ctx._source['n'] = 5L;
     * and then each removal appends ctx._source.remove('f');. All assignments come first, in map
     * iteration order. Removal names are not split on dots. With both inputs empty the script is
     * empty.
     */
    private String buildUpdateScript(Map<String, Object> source, List<String> removeFields) {
        StringBuilder scriptSb = new StringBuilder();
        if (CollectionUtil.isNotEmpty(source)) {
            Iterator<Map.Entry<String, Object>> its = source.entrySet().iterator();
            while (its.hasNext()) {
                Map.Entry<String, Object> entry = its.next();
                scriptSb.append("ctx._source");
                // A limit of -1 keeps trailing empty parts, so "a." becomes ['a'][''] rather than
                // ['a'].
                for (String part : entry.getKey().split("\\.", -1)) {
                    scriptSb.append("['").append(escapeScriptString(part)).append("']");
                }
                scriptSb.append(" = ");
                if (entry.getValue() instanceof String) {
                	// Backslashes are doubled before quotes are escaped, so the backslash added
                	// before a quote is not doubled again. Example: a'b\c becomes a\'b\\c inside
                	// the quotes.
                	String value = ((String) entry.getValue()).replaceAll("\\\\","\\\\\\\\");
                	value = value.replaceAll("\'", "\\\\\\'");
                    scriptSb.append("'").append(value).append("'");
                } else {
                    // Non-string values are written through their toString form. A Long gets an L
                    // suffix so it stays a long literal in the script, while an Integer 5 is
                    // written as plain 5.
                    scriptSb.append(entry.getValue());
                    if (entry.getValue() instanceof Long) {
                        scriptSb.append("L");
                    }
                }
                scriptSb.append(";");
            }
        }
        if (CollectionUtil.isNotEmpty(removeFields)) {
            for (String field : removeFields) {
                scriptSb.append("ctx._source.remove('").append(escapeScriptString(field)).append("');");
            }
        }
        return scriptSb.toString();
    }

    /**
     * Backslashes are handled first for the same reason as the inline escaping. Example: a'b gives
     * a\'b and a\b gives a\\b. A null name returns null, which the StringBuilder appends as the
     * text null.
     */
    private static String escapeScriptString(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    public IndexResponse update(String indexName, String id,
                                Map<String, Object> source, List<String> removeFields)
            throws Exception {
        return this.update(indexName, id, source, removeFields, null);
    }

    public IndexResponse update(String indexName, String id,
                                Map<String, Object> source, List<String> removeFields,
                                Integer timeout) throws Exception {

        // retry_on_conflict=2 asks the server to retry the update up to twice on a version
        // conflict before failing.
        String endPoint = "/" + indexName + "/_update/" + encodeId(id) + "?retry_on_conflict=2";

        UpdateRequest updateRequest = new UpdateRequest();
        String script = buildUpdateScript(source, removeFields);
        updateRequest.setScript(script);
        String json = JsonObjectUtil.object2Json(updateRequest);
        HttpResponse resp = this.send(endPoint, json, RestClient.METHOD_POST, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), IndexResponse.class);
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            // A 404 whose body names document_missing_exception means the document is absent. Any
            // other 404 is treated as a missing index.
            if (resp.getRespContent() != null && resp.getRespContent().indexOf("document_missing_exception") > 1) {
                throw new DocumentMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
            }
            throw new IndexMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());

    }

    public ByQueryResponse updateByQuery(String indexName, boolean conflictsProceed, Map<String, Object> source,
                                         List<String> removeFields, Query query)
            throws Exception {
        return this.updateByQuery(indexName, conflictsProceed, source, removeFields, query, null);
    }

    public ByQueryResponse updateByQuery(String indexName, boolean conflictsProceed, Map<String, Object> source,
                                         List<String> removeFields, Query query, Integer timeout)
            throws Exception {
        String endPoint = "/" + indexName + "/_update_by_query";
        // The conflicts=proceed flag makes the server go on past version conflicts instead of
        // aborting the whole run.
        if (conflictsProceed) {
            endPoint += "?conflicts=proceed";
        }
        UpdateByQueryRequest updateByQueryRequest = new UpdateByQueryRequest();
        String script = buildUpdateScript(source, removeFields);
        // Uses the same script builder as update, so the same escaping and dotted-key rules apply;
        // the query selects the documents.
        updateByQueryRequest.setScript(script);
        updateByQueryRequest.setQuery(query);
        String json = JsonObjectUtil.object2Json(updateByQueryRequest);
        HttpResponse resp = this.send(endPoint, json, RestClient.METHOD_POST, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), ByQueryResponse.class);
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            throw new IndexMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    /**
     * 检索
     */
    public SearchResponse search(String indexName, SearchRequest searchRequest) throws Exception {
        return this.search(indexName, searchRequest, null);
    }

    public SearchResponse search(String indexName, SearchRequest searchRequest, Integer timeout) throws Exception {
        // Shares searchSend with termsAggSearch; the two differ only in the type the reply is
        // bound to.
        HttpResponse resp = this.searchSend(indexName, searchRequest, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), SearchResponse.class);
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            throw new IndexMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public TermsAggsSearchResponse termsAggSearch(String indexName, SearchRequest searchRequest) throws Exception {
        return this.termsAggSearch(indexName, searchRequest, null);
    }

    public TermsAggsSearchResponse termsAggSearch(String indexName, SearchRequest searchRequest, Integer timeout) throws Exception {
        HttpResponse resp = this.searchSend(indexName, searchRequest, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), TermsAggsSearchResponse.class);
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            throw new IndexMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    private HttpResponse searchSend(String indexName, SearchRequest searchRequest, Integer timeout) throws Exception {
        // The search type is always dfs_query_then_fetch. scroll is joined with & because the
        // query string has already started, and it is written through its toString form.
        String endPoint = "/" + indexName + "/_search/?search_type=dfs_query_then_fetch";
        if (searchRequest.getScroll() != null) {
            endPoint += "&scroll=" + searchRequest.getScroll().toString();
        }
        String json = JsonObjectUtil.object2Json(searchRequest);
        return this.send(endPoint, json, RestClient.METHOD_POST, timeout);
    }

    public SearchResponse searchScroll(String scrollId, TimeUnit scroll) throws Exception {
        return this.searchScroll(scrollId, scroll, null);
    }

    public SearchResponse searchScroll(String scrollId, TimeUnit scroll, Integer timeout) throws Exception {
        // The scroll id is placed in the path unencoded. There is no 404 mapping here, so every
        // non-200 reply throws the generic exception.
        String endPoint = "/_search/scroll/" + scrollId;
        if (scroll != null) {
            endPoint += "?scroll=" + scroll.toString();
        }
        HttpResponse resp = this.send(endPoint, null, RestClient.METHOD_GET, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), SearchResponse.class);
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    /**
     * 相似文档检索
     */
    public SearchResponse simDoc(String indexName, SimDocRequest simDocRequest) throws Exception {
        return this.simDoc(indexName, simDocRequest, null);
    }

    public SearchResponse simDoc(String indexName, SimDocRequest simDocRequest, Integer timeout) throws Exception {
        // The reply is bound to an ordinary SearchResponse, and a 404 raises
        // IndexMissingException.
        String endPoint = "/" + indexName + "/_simdoc/";
        String json = JsonObjectUtil.object2Json(simDocRequest);
        HttpResponse resp = this.send(endPoint, json, RestClient.METHOD_POST, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            return JsonObjectUtil.json2Object(resp.getRespContent(), SearchResponse.class);
        }
        if (resp.getRespCode() == ResponseStatus.NOT_FOUND.getStatus()) {
            throw new IndexMissingException("code:" + resp.getRespCode() + " reason:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public List<AnalyzeToken> analyze(String indexName, AnalyzeRequest analyzeRequest) throws Exception {
        return this.analyze(indexName, analyzeRequest, null);
    }

    public List<AnalyzeToken> analyze(String indexName, AnalyzeRequest analyzeRequest, Integer timeout) throws Exception {
        // A blank index name keeps the cluster-wide /_analyze/ path; otherwise the index name is
        // prefixed. Only the token list of the reply is returned.
        String endPoint = "/_analyze/";
        if (StringUtil.isNotBlank(indexName)) {
            endPoint = "/" + indexName + endPoint;
        }
        String json = JsonObjectUtil.object2Json(analyzeRequest);
        HttpResponse resp = this.send(endPoint, json, RestClient.METHOD_POST, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            AnalyzeResponse response = JsonObjectUtil.json2Object(resp.getRespContent(), AnalyzeResponse.class);
            return response.getTokens();
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public List<AnalyzeToken> analyze(AnalyzeRequest analyzeRequest) throws Exception {
        return this.analyze(null, analyzeRequest);
    }

    public List<AnalyzeToken> analyze(AnalyzeRequest analyzeRequest, Integer timeout) throws Exception {
        return this.analyze(null, analyzeRequest, timeout);
    }

    public DictResponse dict(DictRequest ansjDictRequest) throws Exception {
        return this.dict(ansjDictRequest, null);
    }

    public DictResponse dict(DictRequest ansjDictRequest, Integer timeout) throws Exception {
        String endPoint = "/_nodes/ansj/dict";
        ObjectMapper mapper = new ObjectMapper();
        String json = JsonObjectUtil.object2Json(ansjDictRequest);
        HttpResponse resp = this.send(endPoint, json, RestClient.METHOD_POST, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            // findValue takes the first "nodes" field found anywhere in the reply. It is wrapped
            // alone in a new object before binding, which drops the other top-level fields. A 200
            // without "nodes" still throws with the body.
            JsonNode node = mapper.readTree(resp.getRespContent());
            JsonNode nodes = node.findValue("nodes");
            if (nodes != null) {
                String nodeJson = "{\"nodes\":" + nodes.toString() + "}";
                return JsonObjectUtil.json2Object(nodeJson, DictResponse.class);
            }
            throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    public SynonymResponse synonymWord(SynonymRequest synonymRequest) throws Exception {
        return this.synonymWord(synonymRequest, null);
    }

    public SynonymResponse synonymWord(SynonymRequest synonymRequest, Integer timeout) throws Exception {
        String endPoint = "/_nodes/synonymNodes/";
        ObjectMapper mapper = new ObjectMapper();
        String json = JsonObjectUtil.object2Json(synonymRequest);
        HttpResponse resp = this.send(endPoint, json, RestClient.METHOD_POST, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            // Uses the same "nodes" extraction and rewrapping as dict, on the synonym endpoint.
            JsonNode node = mapper.readTree(resp.getRespContent());
            JsonNode nodes = node.findValue("nodes");
            if (nodes != null) {
                String nodeJson = "{\"nodes\":" + nodes.toString() + "}";
                return JsonObjectUtil.json2Object(nodeJson, SynonymResponse.class);
            }
            throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
        }
        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());
    }

    /**
     * 清理缓存
     */
    public AcknowledgedResponse clearCache() throws Exception {
        return this.clearCache(null);
    }

    public AcknowledgedResponse clearCache(Integer timeout) throws Exception {
        String endPoint = "/_cache/clear/";
        ObjectMapper mapper = new ObjectMapper();
        // The reply is never bound. The response object is built locally and marked acknowledged
        // only when the first "failed" field found is the integer 0; otherwise it is returned
        // without being set to true.
        AcknowledgedResponse response = new AcknowledgedResponse();
        HttpResponse resp = this.send(endPoint, null, RestClient.METHOD_POST, timeout);
        if (resp.getRespCode() == ResponseStatus.OK.getStatus()) {
            JsonNode node = mapper.readTree(resp.getRespContent());
            JsonNode failedNode = node.findValue("failed");
            if (failedNode.isInt() && failedNode.intValue() == 0) {
                response.setAcknowledged(true);
            }
            return response;
        }

        throw new Exception("code:" + resp.getRespCode() + " error:" + resp.getRespContent());

    }

}
