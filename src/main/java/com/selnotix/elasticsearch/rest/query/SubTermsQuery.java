/*
 * Builds a sub_terms query for one field and text, serialized by Jackson under the key sub_terms.
 * The constructor fills field and text in a nested holder. The analyzer, minSubRatio, maxGap and
 * boost methods modify that same holder. Without overrides the JSON carries min_sub_ratio 0.4 and
 * max_gap 2.
 */
package com.selnotix.elasticsearch.rest.query;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * 支持子词匹配。
 */
public class SubTermsQuery implements Query {

	@JsonProperty("sub_terms")
	private SubTerms subTerms = new SubTerms();

	public SubTermsQuery(String field, String text) {
		subTerms.setField(field);
		subTerms.setText(text);
	}

	public SubTermsQuery analyzer(String analyzer) {
		this.subTerms.setAnalyzer(analyzer);
		return this;
	}

	/**
	 * No bounds check is made; the ratio is passed through as given, e.g. 0.6 replaces the default
	 * 0.4.
	 */
	public SubTermsQuery minSubRatio(float minSubRatio) {
		this.subTerms.setMinSubRatio(minSubRatio);
		return this;
	}

	public SubTermsQuery maxGap(int maxGap) {
		this.subTerms.setMaxGap(maxGap);
		return this;
	}

	@Override
	public SubTermsQuery boost(float boost) {
		this.subTerms.setBoost(boost);
		return this;
	}

	@Override
	public float boost() {
		return this.subTerms.getBoost();
	}

	public SubTerms getSubTerms() {
		return this.subTerms;
	}

	/**
	 * Replacing the holder drops everything set earlier through the fluent methods.
	 */
	@JsonProperty("sub_terms")
	public void setSubTerms(SubTerms subTerms) {
		this.subTerms = subTerms;
	}

	@Override
	public String toString() {
		return "SubTermsQuery(subTerms=" + this.getSubTerms() + ")";
	}
	
	/**
	 * Annotations on both the fields and the setters keep the snake_case keys for writing and
	 * reading.
	 */
	private class SubTerms extends Boost {

		private String field;
		private String text;
		private String analyzer;

		/**
		 * 子词所占原查询词最小比例
		 */
		@JsonProperty("min_sub_ratio")
		private float minSubRatio = 0.4f;

		/**
		 * 子词彼此之间允许的间隔
		 */
		@JsonProperty("max_gap")
		private int maxGap = 2;

		public void setField(String field) {
			this.field = field;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setAnalyzer(String analyzer) {
			this.analyzer = analyzer;
		}

		@JsonProperty("min_sub_ratio")
		public void setMinSubRatio(float minSubRatio) {
			this.minSubRatio = minSubRatio;
		}

		@JsonProperty("max_gap")
		public void setMaxGap(int maxGap) {
			this.maxGap = maxGap;
		}

		public String getField() {
			return this.field;
		}

		public String getText() {
			return this.text;
		}

		public String getAnalyzer() {
			return this.analyzer;
		}

		public float getMinSubRatio() {
			return this.minSubRatio;
		}

		public int getMaxGap() {
			return this.maxGap;
		}
	}

}
