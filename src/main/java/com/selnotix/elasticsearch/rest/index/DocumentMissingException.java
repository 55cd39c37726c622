/*
 * Checked, message-only exception signalling that an update touched no document.
 */
package com.selnotix.elasticsearch.rest.index;

/**
 * 体现在更新操作上。该操作的返回值当结果为0时，表示有可能文档丢失。
 *
 */
public class DocumentMissingException extends Exception {

	private static final long serialVersionUID = 9083044378550956354L;

	public DocumentMissingException(String msg) {
		super(msg);
	}
}
