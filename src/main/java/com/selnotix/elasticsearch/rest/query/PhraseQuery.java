/*
 * Builds an os_phrase query for one field and text, with Jackson writing the nested holder under
 * the key os_phrase. Field and text come from the constructor. The analyzer, slop and boost
 * methods modify the same holder and return this, so they can be chained.
 */
package com.selnotix.elasticsearch.rest.query;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * 短语查询。
 */
public class PhraseQuery implements Query {

	@JsonProperty("os_phrase")
	private OsPhrase osPhrase = new OsPhrase();
	
	public PhraseQuery(String field, String text) {
		osPhrase.setField(field);
		osPhrase.setText(text);
	}
	
	public PhraseQuery analyzer(String analyzer) {
		this.osPhrase.setAnalyzer(analyzer);
		return this;
	}
	
	/**
	 * 短语查询允许分词之间存在的位置间隔数，默认为0
	 */
	public PhraseQuery slop(int slop) {
		this.osPhrase.setSlop(slop);
		return this;
	}
	@Override
	public PhraseQuery boost(float boost) {
		this.osPhrase.setBoost(boost);
		return this;
	}
	
	@Override
	public float boost() {
		return this.osPhrase.getBoost();
	}
	
	/**
	 * Carries the serialized options; field, text and analyzer stay null until they are set.
	 */
	private class OsPhrase extends Boost {

		private String field;
		private String text;
		private String analyzer;

		/**
		 * 短语查询允许分词之间存在的位置间隔数，默认为0
		 */
		@JsonProperty("slop")
		private int slop = 0;

		public void setField(String field) {
			this.field = field;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setAnalyzer(String analyzer) {
			this.analyzer = analyzer;
		}
		
		@JsonProperty("slop")
		public void setSlop(int slop) {
			this.slop = slop;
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
			return slop;
		}
	}

}
