/*
 * Serializable pair of a numeric id and a text value, read and written through unchecked
 * accessors.
 */
package com.yf.system.base.sysconfig;

public class Sysconfig implements java.io.Serializable {
	private long id;
	private String value;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
