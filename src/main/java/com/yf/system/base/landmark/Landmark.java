/*
 * Serializable bean pairing a name with a Long cityid and an Integer language code. Each accessor
 * stores or returns its field unchanged.
 */
package com.yf.system.base.landmark;

public class Landmark implements java.io.Serializable {
	private long id;
	/**
	 * Boxed Long, so it stays null until a city id is set.
	 */
	private Long cityid;
	private Integer language;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	public Integer getLanguage() {
		return language;
	}

	public void setLanguage(Integer language) {
		this.language = language;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
