/*
 * Builds a prefix query as a one-entry map from the field name to its value, rewrite mode and
 * boost, so the JSON nests prefix, then the field name, then the options.
 */
package com.selnotix.elasticsearch.rest.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

public class PrefixQuery implements Query {

	private Map<String, RewriteBoostValue> prefix = new HashMap<>(1);
	
	/**
	 * Kept only to find the map entry again; the ignore annotation keeps it out of the JSON.
	 */
	@JsonIgnore
	private String field;
	
	public PrefixQuery(String field, Object value) {
		RewriteBoostValue attr = new RewriteBoostValue();
		attr.setValue(value);
		prefix.put(field, attr);
		this.field = field;
	}
	
	@Override
	public PrefixQuery boost(float boost) {
		prefix.get(field).setBoost(boost);
		return this;
	}
	
	@Override
	public float boost() {
		return prefix.get(field).getBoost();
	}
	
	public PrefixQuery rewrite(Rewrite rewrite) {
		this.prefix.get(field).setRewrite(rewrite);
		return this;
	}

	public Map<String, RewriteBoostValue> getPrefix() {
		return prefix;
	}

	public String getField() {
		return field;
	}
}
