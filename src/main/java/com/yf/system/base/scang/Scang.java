/*
 * Serializable bean with a long id and a nullable Float price, fetched by IAirService.findScang.
 */
package com.yf.system.base.scang;

public class Scang implements java.io.Serializable {
	private long id;
	private Float price;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}
}
