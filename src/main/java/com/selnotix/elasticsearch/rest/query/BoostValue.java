/*
 * Pairs the inherited weight with a value of any type.
 */
package com.selnotix.elasticsearch.rest.query;

/**
 * 
 * 带权重的查询值。
 */
public class BoostValue extends Boost {

	private Object value;

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

}
