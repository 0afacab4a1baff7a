/*
 * Serializable bean holding an id, an orderid and a price, with price kept as a String, so callers
 * must parse it before doing any arithmetic.
 */
package com.yf.system.base.hotelorder;

public class Hotelorder implements java.io.Serializable {
	private long id;
	private String orderid;
	private String price;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
