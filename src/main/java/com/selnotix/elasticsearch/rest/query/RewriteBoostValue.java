/*
 * Extends the value and boost holder with an optional rewrite mode; the prefix and wildcard
 * queries use it as their per-field options object.
 */
package com.selnotix.elasticsearch.rest.query;

/**
 * 
 * 使用 BoostValue 设置字段权重，使用 RewriteBoostValue 设置改写选项。
 */
public class RewriteBoostValue extends BoostValue {

	/**
	 * Null until a rewrite call sets it.
	 */
	private Rewrite rewrite; // 改写选项rewrite

	@Override
	public String toString() {
		//@formatter:off
		return new StringBuilder()
			.append("RewriteBoostValue [rewrite=")
			.append(rewrite)
			.append(", value=")
			.append(getValue())
			.append(", boost=")
			.append(getBoost()).append("]")
			.toString();
		//@formatter:on
	}

	public void setRewrite(Rewrite rewrite) {
		this.rewrite = rewrite;
	}

	public Rewrite getRewrite() {
		return rewrite;
	}

}
