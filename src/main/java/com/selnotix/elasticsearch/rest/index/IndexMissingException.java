/*
 * Checked, message-only exception for deleting an index that cannot be found.
 */
package com.selnotix.elasticsearch.rest.index;

/**
 * 删除索引时，找不到指定的索引。
 *
 */
public class IndexMissingException extends Exception {

	private static final long serialVersionUID = 7122653357951748197L;

	public IndexMissingException(String msg) {
		super(msg);
	}
}
