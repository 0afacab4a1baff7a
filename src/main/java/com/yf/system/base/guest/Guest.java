/*
 * Serializable bean carrying only an id, which defaults to 0.
 */
package com.yf.system.base.guest;

public class Guest implements java.io.Serializable {
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
