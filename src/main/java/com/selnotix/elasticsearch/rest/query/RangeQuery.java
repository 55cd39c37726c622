/*
 * Builds a range query for a single field, shaped as a one-entry map from the field name to its
 * bound and format options. The constructor creates that entry. Each fluent method looks the entry
 * up by the stored field name, sets one option and returns this, so options chain in any order.
 * For example, new RangeQuery("age").gte(18).lt(65) sets both a lower and an upper bound. Calling
 * the same method twice keeps only the last value.
 */
package com.selnotix.elasticsearch.rest.query;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class RangeQuery implements Query {

	private Map<String, RangeAttr> range = new HashMap<>(1); // 范围

	/**
	 * Used only as the map key for later lookups; ignored when serializing.
	 */
	@JsonIgnore
	private String field;

	public RangeQuery(String field) {
		RangeAttr attr = new RangeAttr();
		range.put(field, attr);
		this.field = field;
	}

	@Override
	public RangeQuery boost(float boost) {
		this.range.get(field).setBoost(boost);
		return this;
	}

	@Override
	public float boost() {
		return this.range.get(field).getBoost();
	}

	/**
	 * Bounds take Object so that numbers and date strings both fit. Setting gt does not clear a
	 * gte set earlier, so both stay set.
	 */
	public RangeQuery gt(Object gt) {
		this.range.get(field).setGt(gt);
		return this;
	}

	public RangeQuery gte(Object gte) {
		this.range.get(field).setGte(gte);
		return this;
	}

	public RangeQuery lt(Object lt) {
		this.range.get(field).setLt(lt);
		return this;
	}

	public RangeQuery lte(Object lte) {
		this.range.get(field).setLte(lte);
		return this;
	}

	public RangeQuery format(String format) {
		this.range.get(field).setFormat(format);
		return this;
	}

	public RangeQuery timeZone(String timeZone) {
		this.range.get(field).setTimeZone(timeZone);
		return this;
	}

	public Map<String, RangeAttr> getRange() {
		return this.range;
	}

	public String getField() {
		return this.field;
	}

	@Override
	public String toString() {
		return "RangeQuery(range=" + this.getRange() + ", field=" + this.getField() + ")";
	}

	/**
	 * Holds the options serialized under the field key; bounds that are never set remain null.
	 */
	private class RangeAttr extends Boost {
		
		private Object gt; // 大于
		private Object gte; // 大于等于
		private Object lt; // 小于
		private Object lte;// 小于等于
		private String format; // 当范围查询被用于日期类型的字段时，我们可以通过 format 属性指定日期格式。
		@JsonProperty("time_zone")
		private String timeZone; // 通过 time_zone 选项，我们可以指定以UTC时间为基准的偏移量

		@Override
		public String toString() {
			return "RangeAttr [gt=" + gt + ", gte=" + gte + ", lt=" + lt + ", lte=" + lte + ", format=" + format
					+ ", timeZone=" + timeZone + ", boost=" + getBoost() + "]";
		}
		public void setGt(Object gt) {
			this.gt = gt;
		}
		public void setGte(Object gte) {
			this.gte = gte;
		}
		public void setLt(Object lt) {
			this.lt = lt;
		}
		public void setLte(Object lte) {
			this.lte = lte;
		}
		public void setFormat(String format) {
			this.format = format;
		}
		
		@JsonProperty(value="time_zone")
		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}
		public Object getGt() {
			return gt;
		}
		public Object getGte() {
			return gte;
		}
		public Object getLt() {
			return lt;
		}
		public Object getLte() {
			return lte;
		}
		public String getFormat() {
			return format;
		}
		public String getTimeZone() {
			return timeZone;
		}
		
		
	}

}
