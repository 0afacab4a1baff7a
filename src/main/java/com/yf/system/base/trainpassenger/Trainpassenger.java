/*
 * Serializable holder of a passenger id and a nullable Float price, bxprice, stored exactly as
 * set.
 */
package com.yf.system.base.trainpassenger;

public class Trainpassenger implements java.io.Serializable {
	private long id;
	private Float bxprice;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Float getBxprice() {
		return bxprice;
	}

	public void setBxprice(Float bxprice) {
		this.bxprice = bxprice;
	}
}
