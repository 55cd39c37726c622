/*
 * Runs document calls against the shared stub and checks the result codes, ids, versions and
 * stored sources they produce. Each test uses its own index name, since all tests in the class
 * share one cluster.
 */
package com.selnotix.elasticsearch.rest.client;

import com.selnotix.elasticsearch.rest.document.ByQueryResponse;
import com.selnotix.elasticsearch.rest.document.DeleteByQueryRequest;
import com.selnotix.elasticsearch.rest.document.IndexResponse;
import com.selnotix.elasticsearch.rest.document.IndexResult;
import com.selnotix.elasticsearch.rest.index.DocumentMissingException;
import com.selnotix.elasticsearch.rest.index.IndexMissingException;
import com.selnotix.elasticsearch.rest.query.TermQuery;

import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Documents, partial update and the by-query calls.
 */
class DocumentTest extends ClusterTestBase {

    @Test
    void documentsAreIndexedReadAndDeleted() throws Exception {
        // The first write to id 1 creates the document, and a second write to the same id replaces
        // it.
        IndexResponse created = client.index("docs", "1", doc("title", "first", "views", 3));
        assertEquals(IndexResult.CREATED, created.getResult());
        assertEquals("1", created.getId());
        assertEquals(IndexResult.UPDATED, client.index("docs", "1", doc("title", "again", "views", 4)).getResult());

        // A null id lets the server assign one, which is then read back from the response.
        String madeId = client.index("docs", null, doc("title", "second")).getId();
        assertEquals(doc("title", "second"), client.get("docs", madeId));
        assertEquals(doc("title", "again", "views", 4), client.get("docs", "1"));
        // Given a field name, get returns that field's value instead of the whole source.
        assertEquals(4, client.get("docs", "1", "views"));

        assertEquals(IndexResult.DELETED, client.delete("docs", "1").getResult());
        // Deleting again reports NOT_FOUND rather than throwing, and get of a missing id gives
        // null.
        assertEquals(IndexResult.NOT_FOUND, client.delete("docs", "1").getResult());
        assertNull(client.get("docs", "1"));
    }

    @Test
    void updateWritesEscapedStringsLongsNestedKeysAndRemovals() throws Exception {
        client.index("notes", "1", doc("meta", doc("author", "ann"), "tmp", 1, "title", "old"));
        // The values stress the update in three ways. A quote and a backslash need escaping, a
        // dotted key targets a nested field, and 9007199254740993 is 2^53 + 1, which cannot
        // survive a trip through a double.
        Map<String, Object> change = doc("title", "it's a \\ path", "meta.author", "bob", "big", 9007199254740993L);
        // The last argument lists fields to drop, so tmp must be gone afterwards.
        IndexResponse updated = client.update("notes", "1", change, Collections.singletonList("tmp"));
        assertEquals(IndexResult.UPDATED, updated.getResult());
        // Version 2 comes from one index call followed by one update.
        assertEquals(2L, updated.getVersion());

        Map<String, Object> stored = client.get("notes", "1");
        assertEquals("it's a \\ path", stored.get("title"));
        assertEquals(doc("author", "bob"), stored.get("meta"));
        assertEquals(9007199254740993L, stored.get("big"));
        assertFalse(stored.containsKey("tmp"));

        // Writing the value already stored changes nothing and reports NOOP.
        assertEquals(IndexResult.NOOP, client.update("notes", "1", doc("title", "it's a \\ path"), null).getResult());
    }

    @Test
    void updateTellsMissingIndexFromMissingDocument() throws Exception {
        client.index("present", "1", doc("a", 1));
        // A missing id in an existing index and a missing index must raise different exceptions.
        assertThrows(DocumentMissingException.class, () -> client.update("present", "2", doc("a", 2), null));
        assertThrows(IndexMissingException.class, () -> client.update("absent", "1", doc("a", 2), null));
    }

    @Test
    void updateAndDeleteByQueryChangeOnlyMatchingDocuments() throws Exception {
        client.index("tasks", "1", doc("state", "open", "owner", "ann"));
        client.index("tasks", "2", doc("state", "open", "owner", "bob"));
        client.index("tasks", "3", doc("state", "done", "owner", "bob"));

        // The query matches the two open tasks, so both get owner cat while the done task keeps
        // bob.
        ByQueryResponse updated = client.updateByQuery("tasks", true, doc("owner", "cat"), null, new TermQuery("state", "open"));
        assertEquals(2, updated.getTotal());
        assertEquals(2, updated.getUpdated());
        assertEquals("cat", client.get("tasks", "2", "owner"));
        assertEquals("bob", client.get("tasks", "3", "owner"));

        DeleteByQueryRequest delete = new DeleteByQueryRequest();
        delete.setQuery(new TermQuery("owner", "cat"));
        // Tasks 1 and 2 now have owner cat, so exactly two are deleted and task 3 stays.
        assertEquals(2, client.deleteByQuery("tasks", delete).getDeleted());
        assertNull(client.get("tasks", "1"));
        assertEquals(doc("state", "done", "owner", "bob"), client.get("tasks", "3"));
        assertThrows(IndexMissingException.class, () -> client.deleteByQuery("absent", delete));
    }
}
