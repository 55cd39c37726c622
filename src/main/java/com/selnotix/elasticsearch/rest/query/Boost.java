/*
 * Gives query types a float weight field that they inherit. The weight keeps its initial value
 * unless it is set.
 */
package com.selnotix.elasticsearch.rest.query;

import com.selnotix.elasticsearch.rest.JsonIgnore;

/**
 * 
 * 查询条件的浮点权重，默认为 Elasticsearch 的 1.0。
 */
public class Boost implements JsonIgnore {

	private float boost = 1.0f;

	public void setBoost(float boost) {
		this.boost = boost;
	}

	public float getBoost() {
		return boost;
	}

}
