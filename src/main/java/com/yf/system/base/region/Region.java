/*
 * Serializable bean holding only a primitive long id, which reads 0 until set.
 */
package com.yf.system.base.region;

public class Region implements java.io.Serializable {
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
