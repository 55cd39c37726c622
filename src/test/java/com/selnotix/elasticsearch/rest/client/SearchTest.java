/*
 * Checks searches against a four-document books index that is filled once before all tests,
 * through the client that ClusterTestBase provides. The helpers request, search and ids turn a
 * query into a request for up to ten hits sorted by price ascending, then reduce the response to
 * its hit ids. Every expected list is therefore in price order: 4 (5), 2 (8), 1 (12), 3 (30). The
 * other tests build their own requests over the same documents to check paging, source filtering,
 * total-hit tracking, explain, highlighting, terms aggregations, scrolling and similar-document
 * search.
 */
package com.selnotix.elasticsearch.rest.client;

import com.selnotix.elasticsearch.rest.index.IndexMissingException;
import com.selnotix.elasticsearch.rest.query.OneSearchSpanNearQuery;
import com.selnotix.elasticsearch.rest.query.PerStartWithQuery;
import com.selnotix.elasticsearch.rest.query.PhraseQuery;
import com.selnotix.elasticsearch.rest.query.PrefixQuery;
import com.selnotix.elasticsearch.rest.query.Query;
import com.selnotix.elasticsearch.rest.query.RangeQuery;
import com.selnotix.elasticsearch.rest.query.StringQuery;
import com.selnotix.elasticsearch.rest.query.SubTermsQuery;
import com.selnotix.elasticsearch.rest.query.TermQuery;
import com.selnotix.elasticsearch.rest.query.WildcardQuery;
import com.selnotix.elasticsearch.rest.search.Highlight;
import com.selnotix.elasticsearch.rest.search.HighlightField;
import com.selnotix.elasticsearch.rest.search.SearchHit;
import com.selnotix.elasticsearch.rest.search.SearchRequest;
import com.selnotix.elasticsearch.rest.search.SearchResponse;
import com.selnotix.elasticsearch.rest.search.aggregations.Agg;
import com.selnotix.elasticsearch.rest.search.aggregations.Bucket;
import com.selnotix.elasticsearch.rest.search.aggregations.TermsAggregation;
import com.selnotix.elasticsearch.rest.search.sort.SortOrder;
import com.selnotix.elasticsearch.rest.simdoc.SimDocRequest;
import com.selnotix.elasticsearch.rest.uint.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Search with each query class and option, terms aggregation, scroll and similar documents.
 */
class SearchTest extends ClusterTestBase {

    /**
     * Runs once for the whole class, so every test sees these same four documents and none of the
     * tests may change them. The prices are all different, so the price sort always gives one
     * fixed order.
     */
    @BeforeAll
    static void indexBooks() throws Exception {
        client.index("books", "1", doc("title", "The quick brown fox", "tag", "animal", "price", 12, "code", "AB-100"));
        client.index("books", "2", doc("title", "A quick red fox jumps", "tag", "animal", "price", 8, "code", "AB-200"));
        client.index("books", "3", doc("title", "Brown bread recipes", "tag", "food", "price", 30, "code", "CD-100"));
        client.index("books", "4", doc("title", "Fox and brown dog", "tag", "animal", "price", 5, "code", "XY-9"));
    }

    /**
     * Sorting by price makes the hit order independent of scoring. A size of ten is more than the
     * four documents, so every match comes back on one page.
     */
    private static SearchRequest request(Query query) {
        SearchRequest request = new SearchRequest();
        request.setQuery(query);
        request.setSize(10);
        request.addSort("price", SortOrder.ASC);
        return request;
    }

    private static List<String> ids(SearchResponse response) {
        List<String> ids = new ArrayList<>();
        for (SearchHit hit : response.getHits().getHits()) {
            ids.add(hit.getId());
        }
        return ids;
    }

    private static List<String> search(Query query) throws Exception {
        return ids(client.search("books", request(query)));
    }

    @Test
    void eachQueryClassFindsItsDocuments() throws Exception {
        // Tag animal is held by documents 1, 2 and 4, which come back by price as 4, 2, 1.
        assertEquals(Arrays.asList("4", "2", "1"), search(new TermQuery("tag", "animal")));
        assertEquals(Arrays.asList("2", "1"), search(new PrefixQuery("code", "AB")));
        // Each ? stands for one character, so the pattern takes AB-100 and CD-100. It rejects
        // AB-200, which has 2 after the dash, and XY-9.
        assertEquals(Arrays.asList("1", "3"), search(new WildcardQuery("code", "??-1*")));
        // gte 8 and lt 30 keep the prices 8 and 12; document 3, at exactly 30, falls outside the
        // exclusive upper bound.
        assertEquals(Arrays.asList("2", "1"), search(new RangeQuery("price").gte(8).lt(30)));
        assertEquals(Arrays.asList("1"), search(new PhraseQuery("title", "quick brown")));
        // Slop 1 allows one word between quick and fox, which document 1 (brown) and document 2
        // (red) both have.
        assertEquals(Arrays.asList("2", "1"), search(new PhraseQuery("title", "quick fox").slop(1)));
        assertEquals(Arrays.asList("1"), search(new OneSearchSpanNearQuery("title", "brown fox")));
        // With the defaults, only document 1 has brown directly before fox. Slop 1 without order
        // also admits document 4, where fox comes first and brown stands one word after and.
        assertEquals(Arrays.asList("4", "1"), search(new OneSearchSpanNearQuery("title", "brown fox").slop(1).inOrder(false)));
        assertEquals(Arrays.asList("3"), search(new PerStartWithQuery("title", "bro")));
        // Without a max offset, the word starting with bro must be the first word, as in document
        // 3 only. With max offset 2 it may be among the first three words, which adds brown in
        // third place in documents 1 and 4.
        assertEquals(Arrays.asList("4", "1", "3"), search(new PerStartWithQuery("title", "bro").maxOffset(2)));
        assertEquals(Arrays.asList("2"), search(new StringQuery("title", "red fox")));
        // One of the two words is enough here, so every title containing fox matches, and sheep
        // changes nothing.
        assertEquals(Arrays.asList("4", "2", "1"), search(new SubTermsQuery("title", "fox sheep")));
        // A ratio of 0.6 of three words needs 1.8, so two of them. Documents 1 and 4 hold brown
        // and fox; document 2 holds only fox and document 3 only brown.
        assertEquals(Arrays.asList("4", "1"), search(new SubTermsQuery("title", "brown fox sheep").minSubRatio(0.6f)));
        // A search on an index that does not exist surfaces as IndexMissingException; the null
        // query is accepted when the request is built.
        assertThrows(IndexMissingException.class, () -> client.search("absent", request(null)));
    }

    @Test
    void searchOptionsShapeTheHits() throws Exception {
        // Clearing the ascending sort before adding price descending orders the animal hits as 1
        // (12), 2 (8), 4 (5). From 1 with size 1 then leaves only document 2.
        SearchRequest request = request(new TermQuery("tag", "animal").boost(2f));
        request.setFrom(1);
        request.setSize(1);
        request.setSort(null);
        request.addSort("price", SortOrder.DESC);
        request.setFetchSource(Collections.singletonList("price"));
        request.setExplain(true);
        // Three documents match, but counting stops at 2, so the total reads 2 with relation gte.
        request.setTrackTotalHitsUpTo(2);
        HighlightField tags = new HighlightField();
        tags.setPreTags(Collections.singletonList("["));
        tags.setPostTags(Collections.singletonList("]"));
        request.setHighlight(new Highlight().addHighlight("tag", tags));

        SearchResponse response = client.search("books", request);
        assertEquals(2, response.getHits().getTotalHits().getValue());
        assertEquals("gte", response.getHits().getTotalHits().getRelation());
        SearchHit hit = response.getHits().getHits()[0];
        assertEquals("2", hit.getId());
        assertEquals(doc("price", 8), hit.getSource());
        // The score and the explanation value are both expected to equal the boost of 2 given to
        // the term query.
        assertEquals(2f, hit.getScore());
        assertEquals(2.0, hit.getExplanation().getValue().doubleValue());
        assertArrayEquals(new String[]{"[animal]"}, hit.getHighlight().get("tag"));

        // The second round changes only source fetching and the tracking limit on the same
        // request. Three matches stay under the default count, so the relation becomes eq, and the
        // hit carries no source.
        request.setFetchSource(false);
        request.setTrackTotalHitsUpTo(null);
        response = client.search("books", request);
        assertEquals("eq", response.getHits().getTotalHits().getRelation());
        assertNull(response.getHits().getHits()[0].getSource());
    }

    @Test
    void termsAggregationCountsBuckets() throws Exception {
        // A price above 6 drops document 4 (price 5), leaving animal for documents 1 and 2 and
        // food for document 3.
        SearchRequest request = request(new RangeQuery("price").gt(6));
        // Size 1 by count descending keeps only animal (2 documents). Food's single document is
        // then reported in sum_other_doc_count.
        request.addAgg("tags", new Agg.TermsAgg("tag").size(1).addOrder("_count", SortOrder.DESC));
        // Key descending alone would put food before animal. minDocCount 2 removes food, with its
        // one document, so animal is the first bucket.
        request.addAgg("by_key", new Agg.TermsAgg("tag").addOrder("_key", SortOrder.DESC).minDocCount(2));
        Map<String, TermsAggregation> aggregations = client.termsAggSearch("books", request).getAggregations();
        List<Bucket> tags = aggregations.get("tags").getBuckets();
        assertEquals(1, tags.size());
        assertEquals("animal", tags.get(0).getKey());
        assertEquals(2, tags.get(0).getDocCount());
        assertEquals(1, aggregations.get("tags").getSumOtherDocCount());
        assertEquals("animal", aggregations.get("by_key").getBuckets().get(0).getKey());
    }

    @Test
    void scrollGivesTheNextPage() throws Exception {
        // A null query matches all four documents. With size 3, the first page gives 4, 2, 1 and
        // the scroll's next page gives the remaining document 3.
        SearchRequest request = request(null);
        request.setSize(3);
        request.setScroll(new TimeUnit(1, "m"));
        SearchResponse first = client.search("books", request);
        assertEquals(Arrays.asList("4", "2", "1"), ids(first));
        assertNotNull(first.getScrollId());
        SearchResponse second = client.searchScroll(first.getScrollId(), new TimeUnit(1, "m"));
        assertEquals(Collections.singletonList("3"), ids(second));
        // A further call with the first scroll id, here with no keep-alive, finds nothing left.
        assertEquals(Collections.emptyList(), ids(client.searchScroll(first.getScrollId(), null)));
    }

    @Test
    void simDocRanksSimilarDocuments() throws Exception {
        SimDocRequest request = new SimDocRequest();
        request.setId("1");
        // The expected 0.6 for document 2 follows from the share of document 1's words that each
        // field has in common, weighted by the boosts. In title, 2 of 4 words (quick, fox) times 3
        // give 1.5; tag animal gives 1; code shares ab, 1 of 2, for 0.5. 3.0 over the total boost
        // of 5 is 0.6. Document 4 reaches exactly 0.5 (1.5 + 1 + 0). Document 3 reaches 0.25,
        // which is below the similarity of 0.5.
        request.addFieldBoost("title", 3f).addFieldBoost("tag", 1f).addFieldBoost("code", 1f);
        request.setSimilarity(0.5f);
        request.setSize(10);
        request.setRetFields(Collections.singletonList("title"));
        SearchResponse response = client.simDoc("books", request);
        assertEquals(Arrays.asList("2", "4"), ids(response));
        assertEquals(doc("title", "A quick red fox jumps"), response.getHits().getHits()[0].getSource());
        assertEquals(0.6f, response.getHits().getHits()[0].getScore());

        // Of the two similar documents, only document 4 (price 5) passes the filter price < 6;
        // document 2 costs 8.
        request.setFilter(new RangeQuery("price").lt(6));
        assertEquals(Collections.singletonList("4"), ids(client.simDoc("books", request)));
    }
}
