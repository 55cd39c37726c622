/*
 * Checked, message-only exception for creating an index whose name already exists.
 */
package com.selnotix.elasticsearch.rest.index;

/**
 * 创建索引时，发现已经存在同名的索引。
 *
 */
public class IndexAlreadyExistsException extends Exception {

	private static final long serialVersionUID = -8259384851205582472L;


	public IndexAlreadyExistsException(String msg) {
		super(msg);
	}
}
