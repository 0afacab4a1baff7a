/*
 * Plain serializable bean with an id, a name and a city id string that is stored as given and not
 * parsed here.
 */
package com.yf.system.base.chaininfo;

public class Chaininfo implements java.io.Serializable {
	private long id;
	private String cityidstr;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCityidstr() {
		return cityidstr;
	}

	public void setCityidstr(String cityidstr) {
		this.cityidstr = cityidstr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
