/*
 * Serializable bean for one cabin offer in a FlightInfo, held in its carbins list or as lowCarbin.
 */
package com.yf.system.base.flightinfo;

public class CarbinInfo implements java.io.Serializable {
	private String cabin;
	/**
	 * discount is primitive and reads 0 when unset, while price is boxed and may be null.
	 */
	private float discount;
	private Integer level;
	private Float price;
	private String seatNum;

	public String getCabin() {
		return cabin;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}
}
