/*
 * Plain serializable bean for city data.
 */
package com.yf.system.base.city;

public class City implements java.io.Serializable {
	private long id;
	private String carcode;
	private String enname;
	/**
	 * language and sort are boxed and may be null when the source has no value; id is primitive
	 * and defaults to 0. Filled by setFiledfrommap, column C_SNAME reaches setSname.
	 */
	private Integer language;
	private String name;
	private String sname;
	private Integer sort;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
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

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
}
