/*
 * Models an index mapping as Jackson-mapped beans: a _source switch, a map from field names to
 * Field definitions, and per-field options whose snake_case JSON keys are declared with
 * @JsonProperty. Field refers to IndexPrefixes and to two enums, IndexOptions and TermVector. Each
 * enum writes itself as a lowercase name and is read back through a name lookup built once per
 * enum. Every member of Field is a reference type, so null stands for "not set" rather than false
 * or zero. Source offers two shared constants for the on and off cases.
 */
package com.selnotix.elasticsearch.rest.index;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.selnotix.elasticsearch.rest.JsonIgnore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 索引的 Mapping 信息。
 *
 */
public class Mapping implements JsonIgnore {

    /**
     * mapping 信息中，是否设置原始数据是否存储。
     * 不设置则采用默认值
     */
    @JsonProperty("_source")
    private Source source;
    /**
     * 字段属性。key 为字段的名称。
     */
    private Map<String, Field> properties;

    /**
     * _source is the JSON key on both setter and field, so a mapping read from JSON fills source
     * from the _source object; leaving it null sets nothing for _source.
     */
    @JsonProperty("_source")
    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * Keys are field names and values their definitions; the map reference is stored as given, so
     * later changes the caller makes to it show up here.
     */
    public void setProperties(Map<String, Field> properties) {
        this.properties = properties;
    }

    public Source getSource() {
        return source;
    }

    public Map<String, Field> getProperties() {
        return properties;
    }

    /**
     * Unlike CreateIndexRequest.toString, this builds a plain debug string, not JSON. properties
     * prints through the map's own toString, which calls Field.toString for each value, e.g.
     * Mapping(source=..., properties={title=Mapping.Field(type=text, ...)}).
     */
    @Override
    public String toString() {
        return new StringBuilder("Mapping").append("(")
                .append("source=").append(getSource()).append(", ")
                .append("properties=").append(getProperties())
                .append(")")
                .toString();
    }

    /**
     * Wraps the single enabled flag of _source. The constructor is private, so code outside
     * Mapping gets instances only through the ENABLED and DISABLED constants.
     */
    public static class Source implements JsonIgnore {

        private boolean enabled;

        private Source(boolean enabled) {
            this.enabled = enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Shared instances created once when Source is loaded; every mapping that picks one of
         * them refers to the same object.
         */
        public static final Source ENABLED = new Source(true);
        public static final Source DISABLED = new Source(false);
    }

    /**
     * Definition of one field under properties, or the mapping part of a dynamic template. Setters
     * only store values and perform no checks, so any combination, such as search_analyzer without
     * analyzer, is kept exactly as given.
     */
    public static class Field implements JsonIgnore {
        /**
         * 字段的类型名称
         */
        private String type;
        /**
         * 该字段是否是原始字段。默认值为 false。
         */
        private Boolean store;
        /**
         * 字段是否关联索引
         */
        private Boolean index;
        /**
         * 向字段中添加数据时采用的分词名称。
         * 默认值为 standard。
         */
        private String analyzer;
        /**
         * 在搜索数据时，采用的分词器。
         * 默认值为 standard。
         * 为空时，则采用 analyzer 的值。
         */
        @JsonProperty("search_analyzer")
        private String searchAnalyzer;
        /**
         * 是否进行字段的列式存储。
         * 默认是 true。
         */
        @JsonProperty("doc_values")
        private Boolean docValues;
        /**
         * 是否要查询词关联信息
         */
        @JsonProperty("term_vector")
        private TermVector termVector;
        /**
         * 高亮搜索时，记录的查询词关联信息
         */
        @JsonProperty("index_options")
        private IndexOptions indexOptions;
        /**
         * 相似度评分计算方式。
         * 可选方式有：BM25, classic（經典的TF-IDF）, boolean
         */
        private String similarity;
        /**
         * 该字段是 date_range 类型时，日期的格式。
         * 可选方式有： yyyy, yyyy/MM, yyyy-MM
         */
        private String format;
        /**
         * 如果字段是空，那么这个字段是否设置一个默认值
         */
        @JsonProperty("null_value")
        private String nullValue;
        /**
         * 复制内容到指定的字段中
         */
        @JsonProperty("copy_to")
        private String copyTo;
        /**
         * 是否忽略畸形的值
         */
        @JsonProperty("ignore_malformed")
        private Boolean ignoreMalformed;
        /**
         * 是否在刷新时，检查每一个值是否有效。
         * 为 true 时，我们在refresh时，索引将会检查全局字段值是否有效。默认为 false
         *
         */
        @JsonProperty("eager_global_ordinals")
        private Boolean eagerGlobalOrdinals;
        /**
         * 是否为这个字段的双联词索引短语。
         * true 可以帮助加快短语查询，false 可以减少索引大小
         */
        @JsonProperty("index_phrases")
        private Boolean indexPhrases;
        /**
         * 这个字段是否在一个短的前缀字段上索引
         *
         */
        @JsonProperty("index_prefixes")
        private IndexPrefixes indexPrefixes;

        /**
         * 存放时，是否需要存放每个字段对应的符和位置
         * 对于经常需要过滤或有聚合的字段，应该将它设置为false
         */
        private Boolean norms;
        /**
         * text字段是否加载到内存以进行排序、聚合和脚本计算。
         * 默认为false。
         * 如果设置为 true，将导致es gc字符串并使用大量内存。如果代替 use column stride字段数据 (doc值, keyword字段只是doc值打开),于是需要考虑doc值。
         */
        private Boolean fielddata;

        /**
         * type is free text, e.g. text or keyword; nothing here checks it against known type
         * names.
         */
        public void setType(String type) {
            this.type = type;
        }

        public void setStore(Boolean store) {
            this.store = store;
        }

        public void setIndex(Boolean index) {
            this.index = index;
        }

        public void setAnalyzer(String analyzer) {
            this.analyzer = analyzer;
        }

        /**
         * search_analyzer is the JSON key on field and setter alike; null leaves the search
         * analyzer unset, which the field note says then falls back to analyzer.
         */
        @JsonProperty("search_analyzer")
        public void setSearchAnalyzer(String searchAnalyzer) {
            this.searchAnalyzer = searchAnalyzer;
        }

        @JsonProperty("doc_values")
        public void setDocValues(Boolean docValues) {
            this.docValues = docValues;
        }

        /**
         * Takes the enum, so only the listed term_vector values can be set; Jackson writes it as
         * its lowercase name, e.g. WITH_POSITIONS_OFFSETS becomes with_positions_offsets.
         */
        @JsonProperty("term_vector")
        public void setTermVector(TermVector termVector) {
            this.termVector = termVector;
        }

        /**
         * Same pattern as termVector: the IndexOptions value is written and read as a lowercase
         * word such as offsets.
         */
        @JsonProperty("index_options")
        public void setIndexOptions(IndexOptions indexOptions) {
            this.indexOptions = indexOptions;
        }

        public void setSimilarity(String similarity) {
            this.similarity = similarity;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        @JsonProperty("null_value")
        public void setNullValue(String nullValue) {
            this.nullValue = nullValue;
        }

        @JsonProperty("copy_to")
        public void setCopyTo(String copyTo) {
            this.copyTo = copyTo;
        }

        @JsonProperty("ignore_malformed")
        public void setIgnoreMalformed(Boolean ignoreMalformed) {
            this.ignoreMalformed = ignoreMalformed;
        }

        @JsonProperty("eager_global_ordinals")
        public void setEagerGlobalOrdinals(Boolean eagerGlobalOrdinals) {
            this.eagerGlobalOrdinals = eagerGlobalOrdinals;
        }

        @JsonProperty("index_phrases")
        public void setIndexPhrases(Boolean indexPhrases) {
            this.indexPhrases = indexPhrases;
        }

        /**
         * Holds a nested object written under index_prefixes, with its own min_chars and max_chars
         * keys.
         */
        @JsonProperty("index_prefixes")
        public void setIndexPrefixes(IndexPrefixes indexPrefixes) {
            this.indexPrefixes = indexPrefixes;
        }

        public void setNorms(Boolean norms) {
            this.norms = norms;
        }

        public void setFielddata(Boolean fielddata) {
            this.fielddata = fielddata;
        }

        public String getType() {
            return type;
        }

        public Boolean getStore() {
            return store;
        }

        public Boolean getIndex() {
            return index;
        }

        public String getAnalyzer() {
            return analyzer;
        }

        public String getSearchAnalyzer() {
            return searchAnalyzer;
        }

        public Boolean getDocValues() {
            return docValues;
        }

        public TermVector getTermVector() {
            return termVector;
        }

        public IndexOptions getIndexOptions() {
            return indexOptions;
        }

        public String getSimilarity() {
            return similarity;
        }

        public String getFormat() {
            return format;
        }

        public String getNullValue() {
            return nullValue;
        }

        public String getCopyTo() {
            return copyTo;
        }

        public Boolean getIgnoreMalformed() {
            return ignoreMalformed;
        }

        public Boolean getEagerGlobalOrdinals() {
            return eagerGlobalOrdinals;
        }

        public Boolean getIndexPhrases() {
            return indexPhrases;
        }

        public IndexPrefixes getIndexPrefixes() {
            return indexPrefixes;
        }

        public Boolean getNorms() {
            return norms;
        }

        public Boolean getFielddata() {
            return fielddata;
        }

        /**
         * Lists all eighteen options in declaration order for debugging; StringBuilder prints
         * unset options as null. The enums print through their default toString, so they appear as
         * upper-case constant names, not the lowercase JSON names.
         */
        @Override
        public String toString() {
            return new StringBuilder("Mapping.Field").append("(")
                    .append("type=").append(getType()).append(", ")
                    .append("store=").append(getStore()).append(", ")
                    .append("index=").append(getIndex()).append(", ")
                    .append("analyzer=").append(getAnalyzer()).append(", ")
                    .append("searchAnalyzer=").append(getSearchAnalyzer()).append(", ")
                    .append("docValues=").append(getDocValues()).append(", ")
                    .append("termVector=").append(getTermVector()).append(", ")
                    .append("indexOptions=").append(getIndexOptions()).append(", ")
                    .append("similarity=").append(getSimilarity()).append(", ")
                    .append("format=").append(getFormat()).append(", ")
                    .append("nullValue=").append(getNullValue()).append(", ")
                    .append("copyTo=").append(getCopyTo()).append(", ")
                    .append("ignoreMalformed=").append(getIgnoreMalformed()).append(", ")
                    .append("eagerGlobalOrdinals=").append(getEagerGlobalOrdinals()).append(", ")
                    .append("indexPhrases=").append(getIndexPhrases()).append(", ")
                    .append("indexPrefixes=").append(getIndexPrefixes()).append(", ")
                    .append("norms=").append(getNorms()).append(", ")
                    .append("fielddata=").append(getFielddata())
                    .append(")")
                    .toString();
        }
    }

    /**
     * Static like Field, so it can be built standalone and read back from a mapping.
     */
    public static class IndexPrefixes implements JsonIgnore {
        /**
         * 索引前缀者将被索引的最小字符长度
         */
        @JsonProperty("min_chars")
        private Integer minChars;

        /**
         * 索引前缀者将被索引的最大字符长度
         */
        @JsonProperty("max_chars")
        private Integer maxChars;

        /**
         * min_chars and max_chars are the JSON keys on field and setter; both are Integer, so
         * either can stay null, and nothing here ties minChars to maxChars.
         */
        @JsonProperty("min_chars")
        public void setMinChars(Integer minChars) {
            this.minChars = minChars;
        }

        @JsonProperty("max_chars")
        public void setMaxChars(Integer maxChars) {
            this.maxChars = maxChars;
        }

        public Integer getMinChars() {
            return minChars;
        }

        public Integer getMaxChars() {
            return maxChars;
        }
    }

    /**
     * Constants stand for the index_options values; they carry no fields, so each JSON name is
     * derived from name().
     */
    public enum IndexOptions {
        DOCS,
        FREQS,
        POSITIONS,
        OFFSETS;

        /**
         * Lookup from lowercase name to constant, filled by the static block below; it has to be
         * filled there, not in a constructor, because enum constructors cannot read static fields.
         */
        private static final Map<String, IndexOptions> NAME_TO_RESULT;

        static {
            // Runs after all constants exist, so values() already holds all four; the map is
            // pre-sized to that count.
            IndexOptions[] values = IndexOptions.values();
            Map<String, IndexOptions> nameToResult = new HashMap<>(values.length);

            for (IndexOptions value : values) {
                // Keys come from getName, so the map ends up holding docs, freqs, positions and
                // offsets.
                nameToResult.put(value.getName(), value);
            }
            //将map赋值类型更改为不可变，提高安全性
            NAME_TO_RESULT = Collections.unmodifiableMap(nameToResult);
        }

        @JsonValue
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * 按小写名称查找对应的枚举对象。
         *
         * @param name 小写的名称，注意不能有空格
         * @return 对应的枚举对象，找不到时为 null
         */
        @JsonCreator
        public static IndexOptions fromName(String name) {
            // Exact, case-sensitive lookup: fromName("offsets") gives OFFSETS, while "OFFSETS", "
            // offsets" or null give null, so callers must handle null.
            return NAME_TO_RESULT.get(name);
        }
    }

    /**
     * Constants stand for the term_vector values; each lowercase name keeps its underscores, e.g.
     * WITH_POSITIONS_PAYLOADS becomes with_positions_payloads.
     */
    public enum TermVector {
        /**
         * 存储项向量
         */
        YES,
        /**
         * 不存储项向量
         */
        NO,
        /**
         * 项向量中存储位置
         */
        WITH_POSITIONS,

        /**
         * 项向量中存储偏移量
         */
        WITH_OFFSETS,

        /**
         * 项向量中存储位置、偏移量
         */
        WITH_POSITIONS_OFFSETS,

        /**
         * 项向量中存储位置、payloads（不赞成用于替代）
         */
        WITH_POSITIONS_PAYLOADS,

        /**
         * 项向量中存储位置、偏移量和payloads
         */
        WITH_POSITIONS_OFFSETS_PAYLOADS;

        /**
         * Built like the IndexOptions lookup, in the static block below, and ends up holding all
         * seven lowercase names.
         */
        private static final Map<String, TermVector> NAME_TO_RESULT;

        static {
            TermVector[] values = TermVector.values();
            Map<String, TermVector> nameToResult = new HashMap<>(values.length);
            for (TermVector value : values) {
                nameToResult.put(value.getName(), value);
            }
            NAME_TO_RESULT = Collections.unmodifiableMap(nameToResult);
        }

        @JsonValue
        public String getName() {
            // Locale.ROOT matters here too, since five of the seven names contain the letter I.
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * 按小写名称查找对应的枚举对象。
         *
         * @param name 小写的名称，注意不能有空格
         * @return 对应的枚举对象，找不到时为 null
         */
        @JsonCreator
        public static TermVector fromName(String name) {
            // Returns null for any string that is not one of the seven lowercase names, including
            // upper-case forms such as YES.
            return NAME_TO_RESULT.get(name);
        }
    }


}
