/*
 * Checks the client's analyze, dictionary, synonym, cache-clear and raw-request calls against the
 * cluster that ClusterTestBase provides. The dictionary and synonym tests each drive a plug-in
 * through a fixed sequence in which every step depends on the state left by the step before, so
 * the order within each test must be kept. The helpers dict and synonym build one request and
 * return the result of a single node; dict also asserts that exactly one node answered.
 */
package com.selnotix.elasticsearch.rest.client;

import com.selnotix.elasticsearch.rest.analysis.AnalyzeRequest;
import com.selnotix.elasticsearch.rest.analysis.AnalyzeToken;
import com.selnotix.elasticsearch.rest.dict.DictRequest;
import com.selnotix.elasticsearch.rest.dict.DictResponse;
import com.selnotix.elasticsearch.rest.http.HttpResponse;
import com.selnotix.elasticsearch.rest.index.CreateIndexRequest;
import com.selnotix.elasticsearch.rest.index.Mapping;
import com.selnotix.elasticsearch.rest.synonym.SynonymRequest;
import com.selnotix.elasticsearch.rest.synonym.SynonymResponse;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Analyze, the dictionary and synonym plug-ins, cache clearing and raw requests.
 */
class ToolsTest extends ClusterTestBase {

    /**
     * Keeps only the token texts, in the order the analyzer returned them.
     */
    private static List<String> tokens(List<AnalyzeToken> tokens) {
        List<String> words = new ArrayList<>();
        tokens.forEach(token -> words.add(token.getToken()));
        return words;
    }

    @Test
    void analyzeWithAndWithoutAnIndex() throws Exception {
        AnalyzeRequest request = new AnalyzeRequest();
        request.setText("Quick Foxes 2");
        List<AnalyzeToken> standard = client.analyze(request);
        // The standard analyzer lower-cases each word. Foxes spans characters 6 to 11, after Quick
        // (0 to 5) and one space, and 2 is the third token, at position 2.
        assertEquals(Arrays.asList("quick", "foxes", "2"), tokens(standard));
        assertEquals(6, standard.get(1).getStartOffset());
        assertEquals(11, standard.get(1).getEndOffset());
        assertEquals(2, standard.get(2).getPosition());

        // The name field is mapped with the whitespace analyzer. Analyzing through that field in
        // the names index therefore keeps the case that the standard analyzer removed.
        Mapping.Field name = new Mapping.Field();
        name.setType("text");
        name.setAnalyzer("whitespace");
        Mapping mapping = new Mapping();
        mapping.setProperties(Collections.singletonMap("name", name));
        CreateIndexRequest index = new CreateIndexRequest();
        index.setMappings(mapping);
        client.createIndex("names", index);
        request.setField("name");
        assertEquals(Arrays.asList("Quick", "Foxes", "2"), tokens(client.analyze("names", request)));

        // The same request, which still names the field, is sent without an index, and the unknown
        // analyzer name makes the call fail.
        request.setAnalyzer("unknown");
        assertThrows(Exception.class, () -> client.analyze(request));
    }

    private static DictResponse.NodeResult dict(DictRequest.DictOpType type, String term, String oldTerm) throws Exception {
        DictRequest request = new DictRequest();
        request.setType(type);
        request.setTerm(term);
        request.setOldTerm(oldTerm);
        DictResponse response = client.dict(request);
        // Exactly one node must answer, which makes the returned result the only one; on a cluster
        // with several nodes this helper fails.
        assertEquals(1, response.getNodes().size());
        return response.getNodes().values().iterator().next();
    }

    @Test
    void dictAddsUpdatesAndDeletesWords() throws Exception {
        // Each row holds the add, update and delete kinds of one dictionary. The loop runs the
        // same steps on custom words first and then on ambiguity entries.
        DictRequest.DictOpType[][] kinds = {
                {DictRequest.DictOpType.ADDCUSTOMWORD, DictRequest.DictOpType.UPDATECUSTOMWORD, DictRequest.DictOpType.DELCUSTOMWORD},
                {DictRequest.DictOpType.ADDAMBIGUITY, DictRequest.DictOpType.UPDATEAMBIGUITY, DictRequest.DictOpType.DELAMBIGUITY}};
        for (DictRequest.DictOpType[] ops : kinds) {
            // Adding the first term succeeds, and adding it again fails with the already-exists
            // message that names the term.
            assertTrue(dict(ops[0], "云计算", null).isSuccess());
            DictResponse.NodeResult again = dict(ops[0], "云计算", null);
            assertFalse(again.isSuccess());
            assertEquals("[云计算] already exists", again.getErrMsg());
            // Updating moves the first term to the second. After that, deleting the first term
            // fails and deleting the second succeeds.
            assertTrue(dict(ops[1], "大数据", "云计算").isSuccess());
            assertFalse(dict(ops[2], "云计算", null).isSuccess());
            assertTrue(dict(ops[2], "大数据", null).isSuccess());
            // Updating from the second term, which is now deleted, fails. Each round therefore
            // ends with neither term present.
            assertFalse(dict(ops[1], "x", "大数据").isSuccess());
        }
    }

    /**
     * Every request asks for page 1 with a page size of 1, so a paging query returns at most the
     * first line.
     */
    private static SynonymResponse.NodeResult synonym(SynonymRequest.SynonymOpType type, String word, String target)
            throws Exception {
        SynonymRequest request = new SynonymRequest();
        request.setType(type);
        request.setSynonymWord(word);
        request.setTargetSynonymWord(target);
        request.setPageNo(1);
        request.setPageSize(1);
        return client.synonymWord(request).getNodes().values().iterator().next();
    }

    @Test
    void synonymLinesArePagedFoundAddedReplacedAndDeleted() throws Exception {
        assertTrue(synonym(SynonymRequest.SynonymOpType.ADDSYNONYM, "car,auto", null).isSuccess());
        assertTrue(synonym(SynonymRequest.SynonymOpType.ADDSYNONYM, "big,large", null).isSuccess());
        // The same line added a second time is refused.
        assertFalse(synonym(SynonymRequest.SynonymOpType.ADDSYNONYM, "big,large", null).isSuccess());

        // With page size 1, the page holds only the first line added, while total still counts
        // both lines. This assumes the list held no lines before the test.
        SynonymResponse.NodeResult page = synonym(SynonymRequest.SynonymOpType.QUERYINDEXBYPAGE, null, null);
        assertEquals(Collections.singletonList("car,auto"), page.getResult());
        assertEquals(2, page.getTotal());
        // Looking up large finds the line that has it as one of its comma-separated words.
        assertEquals(Collections.singletonList("big,large"),
                synonym(SynonymRequest.SynonymOpType.QUERYINDEXBYWORD, "large", null).getResult());

        // The update replaces the line car,auto with car,automobile. Deleting big,large succeeds
        // once and fails the second time, leaving car,automobile as the only line.
        assertTrue(synonym(SynonymRequest.SynonymOpType.UPDATESYNONYM, "car,auto", "car,automobile").isSuccess());
        assertTrue(synonym(SynonymRequest.SynonymOpType.DELETESYNONYM, "big,large", null).isSuccess());
        assertFalse(synonym(SynonymRequest.SynonymOpType.DELETESYNONYM, "big,large", null).isSuccess());
        assertEquals(Collections.singletonList("car,automobile"),
                synonym(SynonymRequest.SynonymOpType.QUERYINDEXBYPAGE, null, null).getResult());
    }

    @Test
    void clearCacheIsAcknowledged() throws Exception {
        client.index("cached", "1", doc("a", 1));
        assertTrue(client.clearCache().isAcknowledged());
    }

    @Test
    void sendPassesARawRequest() throws Exception {
        // Posting to a new id in an index that no test created gives 201, and reading the document
        // back returns the posted JSON as its source.
        HttpResponse created = client.send("/raw/_doc/7", "{\"a\":1}", RestClient.METHOD_POST, null);
        assertEquals(201, created.getRespCode());
        assertEquals(Collections.singletonMap("a", 1), client.get("raw", "7"));
        // A missing document comes back as a 404 response code, not as an exception.
        assertEquals(404, client.send("/raw/_doc/8", null, RestClient.METHOD_GET, 1000).getRespCode());
    }
}
