/*
 * Builds a term query as a one-entry map from the field name to its value and boost, with no
 * rewrite option. The field name is kept aside, outside the JSON, so that boost can find the entry
 * again.
 */
package com.selnotix.elasticsearch.rest.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

public class TermQuery implements Query {

	private Map<String, BoostValue> term = new HashMap<>(1); 
	
	@JsonIgnore
	private String field;
	
	public TermQuery(String field, Object value) {
		BoostValue attr = new BoostValue();
		attr.setValue(value);
		term.put(field, attr);
		this.field = field;
	}
	
	@Override
	public TermQuery boost(float boost) {
		term.get(field).setBoost(boost);
		return this;
	}
	
	@Override
	public float boost() {
		return term.get(field).getBoost();
	}
	
	public Map<String, BoostValue> getTerm() {
		return term;
	}
	
	public String getField() {
		return this.field;
	}
	
	@Override
	public String toString() {
		return "TermQuery(term=" + this.getTerm() + ", field=" + this.getField() + ")";
	}
}
