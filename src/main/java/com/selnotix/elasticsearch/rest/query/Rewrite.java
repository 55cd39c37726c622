/*
 * Lists the rewrite modes a query can request and maps each to and from its JSON form, the
 * lower-case constant name, e.g. TOP_TERMS_N becomes top_terms_n.
 */
package com.selnotix.elasticsearch.rest.query;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum Rewrite {
	
	/**
	 * 得分为常量
	 */
	CONSTANT_SCORE,
	/**
	 * 得分为常量的布尔查询
	 */
	CONSTANT_SCORE_BOOLEAN,
	/**
	 * 允许基于文本相似性的评分
	 */
	SCORING_BOOLEAN,
	/**
	 * 前N的术语，相应地分数混合，重叠的术语有很高的命中频率
	 */
	TOP_TERMS_BLENDED_FREQS_N,
	/**
     * 前N的术语，相应地提高分数，重叠的术语得分较高
     */
    TOP_TERMS_BOOST_N,
    /**
     * 前N的条款，没有相应的分数统计，重叠的条款得分较高。
     */
	TOP_TERMS_N;
	
	/**
	 * Filled once in the static block after all constants exist, then made read-only.
	 */
	private static final Map<String, Rewrite> NAME_TO_RESULT;

	static {
		final Rewrite[] values = values();
		final Map<String, Rewrite> nameToResult = new HashMap<>(values.length);
		for (final Rewrite value : values) {
			nameToResult.put(value.getName(), value);
		}
		NAME_TO_RESULT = Collections.unmodifiableMap(nameToResult);
	}
	
	@JsonValue
	public String getName() {
		// Locale.ROOT keeps lower-casing independent of the default locale.
		return name().toLowerCase(Locale.ROOT);
	}
	
    @JsonCreator
	public static Rewrite fromName(String name) {
		// Exact lookup: an unknown or upper-case name yields null rather than an exception.
		return NAME_TO_RESULT.get(name);
	}
	
}
