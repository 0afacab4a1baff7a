/*
 * Serializable airport record that CacheBaseData loads by code and keeps in its shared map, so one
 * instance is handed to every caller asking for that code.
 */
package com.yf.system.base.cityairport;

public class Cityairport implements java.io.Serializable {
	private long id;
	private String airportcode;
	private String airportname;
	private String cityname;
	private String pinyin;
	private String shortpinyin;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAirportcode() {
		return airportcode;
	}

	/**
	 * Changing a cached instance through a setter changes what later lookups of the same code
	 * return.
	 */
	public void setAirportcode(String airportcode) {
		this.airportcode = airportcode;
	}

	public String getAirportname() {
		return airportname;
	}

	public void setAirportname(String airportname) {
		this.airportname = airportname;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getShortpinyin() {
		return shortpinyin;
	}

	public void setShortpinyin(String shortpinyin) {
		this.shortpinyin = shortpinyin;
	}
}
