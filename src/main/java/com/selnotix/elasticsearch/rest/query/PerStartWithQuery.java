/*
 * Builds a per_start_with query on one field, written by Jackson under the key per_start_with. The
 * constructor stores field and text in a nested holder. The analyzer, maxOffset and boost methods
 * set options on that same holder and return this for chaining.
 */
package com.selnotix.elasticsearch.rest.query;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * 自定义按前缀查找匹配的字符组合。
 */
public class PerStartWithQuery implements Query {
	
	@JsonProperty("per_start_with")
	private PerStartWith perStartWith = new PerStartWith();
	
	public PerStartWithQuery(String field, String text) {
		perStartWith.setField(field);
		perStartWith.setText(text);
	}
	
	public PerStartWithQuery analyzer(String analyzer) {
		this.perStartWith.setAnalyzer(analyzer);
		return this;
	}
	
	/**
	 * 索引中词语前缀的最大偏移量
	 */
	public PerStartWithQuery maxOffset(int maxOffset) {
		this.perStartWith.setMaxOffset(maxOffset);
		return this;
	}
	
	@Override
	public PerStartWithQuery boost(float boost) {
		this.perStartWith.setBoost(boost);
		return this;
	}
	
	@Override
	public float boost() {
		return this.perStartWith.getBoost();
	}
	
	/**
	 * Replaces the whole holder, so field, text and options set earlier through the fluent methods
	 * are dropped along with it.
	 */
	@JsonProperty("per_start_with")
	public void setPerStartWith(PerStartWith perStartWith) {
		this.perStartWith = perStartWith;
	}

	public PerStartWith getPerStartWith() {
		return this.perStartWith;
	}

	@Override
	public String toString() {
		return "PerStartWithQuery(perStartWith=" + this.getPerStartWith() + ")";
	}
	

	/**
	 * Mirrors the JSON object; the annotations on both maxOffset and its setter keep the
	 * snake_case key max_offset for writing and reading.
	 */
	private class PerStartWith extends Boost {

		private String field;
		private String text;
		private String analyzer;

		/** 索引中词语前缀的最大偏移量 */
		@JsonProperty("max_offset")
		private int maxOffset = 0;

		public String getField() {
			return this.field;
		}

		public String getText() {
			return this.text;
		}

		public String getAnalyzer() {
			return this.analyzer;
		}

		public int getMaxOffset() {
			return this.maxOffset;
		}

		public void setField(String field) {
			this.field = field;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setAnalyzer(String analyzer) {
			this.analyzer = analyzer;
		}

		@JsonProperty("max_offset")
		public void setMaxOffset(int maxOffset) {
			this.maxOffset = maxOffset;
		}
	}

}
