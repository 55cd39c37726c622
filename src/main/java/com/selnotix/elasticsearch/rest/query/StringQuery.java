/*
 * Builds a custom string-matching query for one field, written by Jackson under the key string.
 * The constructor stores field and text in a nested holder. The near, over and boost methods set
 * options on that holder and return this for chaining.
 */
package com.selnotix.elasticsearch.rest.query;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * 自定义字符串匹配。
 */
public class StringQuery implements Query {
	
	@JsonProperty("string")
	private StringAttr stringAttr = new StringAttr();

	public StringQuery(String field, String text) {
		stringAttr.setField(field);
		stringAttr.setText(text);
	}

	/**
	 * 默认值0.5
	 */
	public StringQuery near(float near) {
		this.stringAttr.setNear(near);
		return this;
	}

	/**
	 * 默认值2
	 */
	public StringQuery over(float over) {
		this.stringAttr.setOver(over);
		return this;
	}

	@Override
	public StringQuery boost(float boost) {
		this.stringAttr.setBoost(boost);
		return this;
	}

	@Override
	public float boost() {
		return stringAttr.getBoost();
	}

	/**
	 * Replaces the holder wholesale, discarding field, text, near, over and boost values set
	 * before.
	 */
	@JsonProperty("string")
	public void setStringAttr(StringAttr stringAttr) {
		this.stringAttr = stringAttr;
	}

	public StringAttr getStringAttr() {
		return this.stringAttr;
	}

	@Override
	public String toString() {
		return "StringQuery(stringAttr=" + this.getStringAttr() + ")";
	}

	/**
	 * Both float options can be set independently, and the code places no range check on either.
	 */
	private class StringAttr extends Boost {

		private String field;
		private String text;

		/**
		 * 默认值0.5
		 */
		private float near = 0.5f;

		/**
		 * 默认值2
		 */
		private float over = 2f;

		public void setField(String field) {
			this.field = field;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setNear(float near) {
			this.near = near;
		}

		public void setOver(float over) {
			this.over = over;
		}

		public String getField() {
			return this.field;
		}

		public String getText() {
			return this.text;
		}

		public float getNear() {
			return this.near;
		}

		public float getOver() {
			return this.over;
		}
	}

}
