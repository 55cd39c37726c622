package com.selnotix.elasticsearch.rest.constants;

/**
 * index的setting可接受的常量
 */
public class SettingConstants {

    /**
     * index的shard数目
     */
    public static final String INDEX_NUM_OF_SHARDS = "index.number_of_shards";

    /**
     * index的replica数
     */
    public static final String INDEX_NUM_OF_REPLICAS = "index.number_of_replicas";

    /**
     * index的replica扩张数
     */
    public static final String INDEX_AUTO_EXPNAD_REPLICAS = "index.auto_expand_replicas";

    /**
     * index的默认分析器
     */
    public static final String INDEX_ANALYZER_DEFAULT_TYPE = "index.analysis.analyzer.default.type";

    /**
     * index的默认相似度算法
     */
    public static final String INDEX_SIMILARITY_DEFAULT_TYPE = "index.similarity.default.type";

    /**
     * index的默认分析器
     */
    public static final String DEFAULT_ANALYZER = "index";

    /**
     * 默认相似度算法为BM25
     */
    public static final String DEFAULT_SIMILARITY = "BM25";

    /**
     * 自定义相似度
     */
    public static final String OS_SIMILARITY = "os_similarity";

}
