/*
 * Exercises cluster health, templates, index creation and deletion, and mapping reads and
 * additions on the shared single-node stub. Helpers build mappings from name and type pairs, and
 * build create requests with two shards and a chosen replica count. Each test uses distinct index
 * names, and the health test deletes its indices so that later health checks are not thrown off.
 */
package com.selnotix.elasticsearch.rest.client;

import com.selnotix.elasticsearch.rest.cluster.ClusterHealthResponse;
import com.selnotix.elasticsearch.rest.constants.SettingConstants;
import com.selnotix.elasticsearch.rest.index.CreateIndexRequest;
import com.selnotix.elasticsearch.rest.index.CreateTemplateRequest;
import com.selnotix.elasticsearch.rest.index.IndexAlreadyExistsException;
import com.selnotix.elasticsearch.rest.index.IndexMissingException;
import com.selnotix.elasticsearch.rest.index.IndexTemplateMissingException;
import com.selnotix.elasticsearch.rest.index.Mapping;
import com.selnotix.elasticsearch.rest.index.TemplateMapping;

import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Cluster health, templates, indices and mappings.
 */
class IndexTest extends ClusterTestBase {

    /**
     * Takes name, type pairs: mapping("title", "text") gives one text field named title. An odd
     * count overruns the array.
     */
    private static Mapping mapping(String... fieldTypes) {
        Map<String, Mapping.Field> properties = new HashMap<>();
        for (int i = 0; i < fieldTypes.length; i += 2) {
            Mapping.Field field = new Mapping.Field();
            field.setType(fieldTypes[i + 1]);
            properties.put(fieldTypes[i], field);
        }
        Mapping mapping = new Mapping();
        mapping.setProperties(properties);
        return mapping;
    }

    private static CreateIndexRequest request(int replicas, Mapping mapping) {
        CreateIndexRequest request = new CreateIndexRequest();
        // Always two primary shards, so each index created this way adds 2 to the active primary
        // count.
        request.setSettings(doc(SettingConstants.INDEX_NUM_OF_SHARDS, 2, SettingConstants.INDEX_NUM_OF_REPLICAS, replicas));
        request.setMappings(mapping);
        return request;
    }

    @Test
    void clusterHealthCountsShardsAndTurnsYellowForUnassignedReplicas() throws Exception {
        // Read first because other tests in the class may already have left indices with
        // primaries.
        int primaries = client.clusterHealth().getActivePrimaryShards();
        client.createIndex("health", request(0, null));
        ClusterHealthResponse health = client.clusterHealth();
        assertEquals(ClusterHealthResponse.ClusterHealthStatus.GREEN, health.getStatus());
        assertEquals(1, health.getNumberOfNodes());
        // Two more primaries than before, from the two shards of the new index.
        assertEquals(primaries + 2, health.getActivePrimaryShards());

        client.createIndex("health-replicated", request(1, null));
        // One replica cannot be placed on the single node, so health drops to yellow.
        assertEquals(ClusterHealthResponse.ClusterHealthStatus.YELLOW, client.clusterHealth().getStatus());
        // Removed so that the yellow index does not affect health checks in later tests.
        client.deleteIndex("health");
        client.deleteIndex("health-replicated");
    }

    @Test
    void templatesAreCreatedAppliedAndDeleted() throws Exception {
        assertFalse(client.templateExists("logs"));
        TemplateMapping templateMapping = new TemplateMapping();
        templateMapping.setProperties(mapping("level", "keyword").getProperties());
        CreateTemplateRequest template = new CreateTemplateRequest();
        // The pattern logs-* matches logs-1 below, and zero replicas keep health green on a single
        // node.
        template.setIndexPatterns(Collections.singletonList("logs-*"));
        template.setOrder(1);
        template.setSettings(doc(SettingConstants.INDEX_NUM_OF_REPLICAS, 0));
        template.setMappings(templateMapping);
        assertTrue(client.createTemplate("logs", template).isAcknowledged());
        assertTrue(client.templateExists("logs"));

        client.createIndex("logs-1", new CreateIndexRequest());
        // logs-1 is created with an empty request, so its keyword field can only come from the
        // template.
        assertEquals("keyword", client.getIndexMapping("logs-1").get("level").getType());
        assertEquals(ClusterHealthResponse.ClusterHealthStatus.GREEN, client.clusterHealth().getStatus());

        assertTrue(client.deleteTemplate("logs").isAcknowledged());
        assertFalse(client.templateExists("logs"));
        // A second delete of the same template throws instead of returning false.
        assertThrows(IndexTemplateMissingException.class, () -> client.deleteTemplate("logs"));
    }

    @Test
    void indicesAreCreatedCheckedAndDeleted() throws Exception {
        assertFalse(client.indexExists("books"));
        // createIndex reports the name of the index it made.
        assertEquals("books", client.createIndex("books", request(0, mapping("title", "text"))).getIndex());
        assertTrue(client.indexExists("books"));
        // Creating an index that already exists throws, as does deleting a missing one below.
        assertThrows(IndexAlreadyExistsException.class, () -> client.createIndex("books", request(0, null)));

        assertTrue(client.deleteIndex("books").isAcknowledged());
        assertFalse(client.indexExists("books"));
        assertThrows(IndexMissingException.class, () -> client.deleteIndex("books"));
    }

    @Test
    void mappingsAreReadAndOnlyMissingFieldsAdded() throws Exception {
        Mapping mapping = mapping("title", "text", "tag", "keyword");
        Mapping.IndexPrefixes prefixes = new Mapping.IndexPrefixes();
        prefixes.setMinChars(2);
        // Sets only the minimum prefix length and leaves the maximum unset.
        mapping.getProperties().get("title").setIndexPrefixes(prefixes);
        client.createIndex("articles", request(0, mapping));

        Map<String, Mapping.Field> fields = client.getIndexMapping("articles");
        assertEquals(2, fields.get("title").getIndexPrefixes().getMinChars());
        // The maximum reads back as null, not as a filled-in default.
        assertNull(fields.get("title").getIndexPrefixes().getMaxChars());

        // title already exists as text and must stay text; only views, which was absent, is added
        // as long.
        assertTrue(client.addIndexFieldIfNotExist("articles", mapping("title", "keyword", "views", "long")).isAcknowledged());
        fields = client.getIndexMapping("articles");
        assertEquals("text", fields.get("title").getType());
        assertEquals("keyword", fields.get("tag").getType());
        assertEquals("long", fields.get("views").getType());
        // Reading the mapping of a missing index throws.
        assertThrows(IndexMissingException.class, () -> client.getIndexMapping("missing"));
    }
}
