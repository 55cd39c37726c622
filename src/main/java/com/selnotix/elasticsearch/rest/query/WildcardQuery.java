/*
 * Builds a wildcard query as a one-entry map from the field name to a pattern string plus an
 * optional rewrite mode and boost. The stored field name is ignored in the JSON and lets boost and
 * rewrite find that entry; both return this for chaining.
 */
package com.selnotix.elasticsearch.rest.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

public class WildcardQuery implements Query {

	private Map<String, RewriteBoostValue> wildcard = new HashMap<>(1);

	@JsonIgnore
	private String field;

	public WildcardQuery(String field, String value) {
		RewriteBoostValue attr = new RewriteBoostValue();
		attr.setValue(value);
		wildcard.put(field, attr);
		this.field = field;
	}

	@Override
	public WildcardQuery boost(float boost) {
		wildcard.get(field).setBoost(boost);
		return this;
	}

	@Override
	public float boost() {
		return wildcard.get(field).getBoost();
	}

	/**
	 * A later call replaces the earlier mode, and passing null clears it.
	 */
	public WildcardQuery rewrite(Rewrite rewrite) {
		this.wildcard.get(field).setRewrite(rewrite);
		return this;
	}

	public Map<String, RewriteBoostValue> getWildcard() {
		return wildcard;
	}

	public String getField() {
		return this.field;
	}

	@Override
	public String toString() {
		return "WildcardQuery(wildcard=" + this.getWildcard() + ", field=" + this.getField() + ")";
	}

}
