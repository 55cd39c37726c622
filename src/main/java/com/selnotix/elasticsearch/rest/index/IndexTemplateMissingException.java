/*
 * Checked, message-only exception for an index template that is absent when deleting or using it.
 */
package com.selnotix.elasticsearch.rest.index;

/**
 * 待删除的或待调用的索引模板在 elasticsearch 中不存在。
 *
 */
public class IndexTemplateMissingException extends Exception {

	private static final long serialVersionUID = 5940826914111716075L;

	public IndexTemplateMissingException(String msg) {
		super(msg);
	}
}
