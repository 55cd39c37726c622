/*
 * Builds the body of an os_span_near query for one field and text, which Jackson writes under the
 * key os_span_near. The constructor fills field and text in a nested holder. Each fluent setter
 * writes one more option into that same holder and returns this, so calls chain in any order after
 * construction. Defaults stand until overridden, and analyzer stays null if it is never set.
 */
package com.selnotix.elasticsearch.rest.query;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * 跨度查询。
 */
public class OneSearchSpanNearQuery implements Query {

	/**
	 * Created eagerly, so the constructor and the fluent setters never see null here.
	 */
	@JsonProperty("os_span_near")
	private OneSearchSpanNear osSpanNear = new OneSearchSpanNear();
	
	public OneSearchSpanNearQuery(String field, String text) {
		osSpanNear.setField(field);
		osSpanNear.setText(text);
	}
	
	public OneSearchSpanNearQuery analyzer(String analyzer) {
		this.osSpanNear.setAnalyzer(analyzer);
		return this;
	}
	
	/**
	 * 跨度，默认0
	 */
	public OneSearchSpanNearQuery slop(int slop) {
		this.osSpanNear.setSlop(slop);
		return this;
	}
	
	/**
	 * 是否按查询词顺序匹配
	 */
	public OneSearchSpanNearQuery inOrder(boolean inOrder) {
		this.osSpanNear.setInOrder(inOrder);
		return this;
	}

	@Override
	public OneSearchSpanNearQuery boost(float boost) {
		this.osSpanNear.setBoost(boost);
		return this;
	}
	
	@Override
	public float boost() {
		return this.osSpanNear.getBoost();
	}
	
	/**
	 * Holds the options that make up the JSON object; the boost is read and written through the
	 * inherited Boost methods.
	 */
	private static class OneSearchSpanNear extends Boost {

		private String field;
		private String text;
		private String analyzer;

		/** 跨度 */
		private int slop = 0;

		/** 是否按查询词顺序匹配 */
		@JsonProperty("in_order")
		private boolean inOrder = true;

		public void setField(String field) {
			this.field = field;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setAnalyzer(String analyzer) {
			this.analyzer = analyzer;
		}

		public void setSlop(int slop) {
			this.slop = slop;
		}

		@JsonProperty("in_order")
		public void setInOrder(boolean inOrder) {
			this.inOrder = inOrder;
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

		public int getSlop() {
			return this.slop;
		}

		public boolean isInOrder() {
			return this.inOrder;
		}

		@Override
		public String toString() {
			return "OneSearchSpanNearQuery.OneSearchSpanNear(field=" + this.getField() + ", text=" + this.getText()
					+ ", analyzer=" + this.getAnalyzer() + ", slop=" + this.getSlop() + ", inOrder=" + this.isInOrder()
					+ ")";
		}
	}

}
