/*
 * Common contract for query builders: a chainable boost setter and its matching getter.
 */
package com.selnotix.elasticsearch.rest.query;

import com.selnotix.elasticsearch.rest.JsonIgnore;

/**
 * 
 * 查询条件对象提供了 {@linkplain #boost(float) 设置浮点权重}的方法
 */
public interface Query extends JsonIgnore {
	
	Query boost(float boost);
	
	float boost();

}
