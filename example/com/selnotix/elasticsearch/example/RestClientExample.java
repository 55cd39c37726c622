/*
 * Drives the client end to end: connect, recreate the books index, store two documents by the same
 * author under ids 1 and 2, search by that author and print each hit, then close. The steps must
 * run in this order, since indexing needs the index and the search needs the documents.
 */
package com.selnotix.elasticsearch.example;

import com.selnotix.elasticsearch.rest.client.RestClient;
import com.selnotix.elasticsearch.rest.index.CreateIndexRequest;
import com.selnotix.elasticsearch.rest.query.TermQuery;
import com.selnotix.elasticsearch.rest.search.SearchHit;
import com.selnotix.elasticsearch.rest.search.SearchRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds RestClient against one node, indexes two documents and prints the hits of a term search.
 * Arguments: host and port.
 */
public class RestClientExample {

    public static void main(String[] args) throws Exception {
        RestClient client = RestClient.getClient();
        client.build(new String[]{args[0]}, new int[]{Integer.parseInt(args[1])}, null, null, false);
        // Dropping a leftover index first keeps createIndex from failing on a rerun, because
        // creating an index that already exists throws.
        if (client.indexExists("books")) {
            client.deleteIndex("books");
        }
        client.createIndex("books", new CreateIndexRequest());
        Map<String, Object> book = new HashMap<>();
        book.put("title", "Call to Arms");
        book.put("author", "Lu Xun");
        client.index("books", "1", book);
        book.put("title", "Wandering");
        client.index("books", "2", book);

        SearchRequest request = new SearchRequest();
        request.setQuery(new TermQuery("author", "Lu Xun"));
        request.setSize(10);
        for (SearchHit hit : client.search("books", request).getHits().getHits()) {
            System.out.println(hit.getId() + " " + hit.getSource());
        }
        client.close();
    }
}
