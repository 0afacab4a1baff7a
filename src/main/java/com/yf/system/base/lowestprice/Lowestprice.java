/*
 * Serializable bean returned by IAirService.findAllLowestprice and passed to createLowestprice. It
 * holds scitycode and ecitycode, a date and a time as two separate strings, a carrier name, a
 * discount string and a Float price. Accessors copy values straight in and out, with no parsing or
 * checks.
 */
package com.yf.system.base.lowestprice;

public class Lowestprice implements java.io.Serializable {
	private long id;
	private String aircompanyname;
	private String discount;
	private String ecitycode;
	private String fromdate;
	private String fromtime;
	/**
	 * Boxed Float, so it is null until set; it is the only numeric field besides id.
	 */
	private Float price;
	private String scitycode;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAircompanyname() {
		return aircompanyname;
	}

	public void setAircompanyname(String aircompanyname) {
		this.aircompanyname = aircompanyname;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getEcitycode() {
		return ecitycode;
	}

	public void setEcitycode(String ecitycode) {
		this.ecitycode = ecitycode;
	}

	public String getFromdate() {
		return fromdate;
	}

	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}

	public String getFromtime() {
		return fromtime;
	}

	public void setFromtime(String fromtime) {
		this.fromtime = fromtime;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public String getScitycode() {
		return scitycode;
	}

	public void setScitycode(String scitycode) {
		this.scitycode = scitycode;
	}
}
