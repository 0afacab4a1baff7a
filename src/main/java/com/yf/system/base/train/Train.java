/*
 * Serializable holder for one train ticket order: route cities, departure date, train code, seat
 * type, passenger count, order and payment status, and prices. Accessors store and return values
 * unchanged.
 */
package com.yf.system.base.train;

public class Train implements java.io.Serializable {
	/**
	 * Primitive id, 0 until setId is called.
	 */
	private long id;
	/**
	 * Wrapper Integer: null means the count was never set, which differs from 0.
	 */
	private Integer count;
	private String endcity;
	private String ordernumber;
	private Integer orderstatus;
	private Integer paystatus;
	/**
	 * Integer, unlike the Float total price, so this price holds whole numbers only; both wrapper
	 * types stay null when unset.
	 */
	private Integer psprice;
	private String seattypeval;
	private String startcity;
	/**
	 * The departure date is kept as free text; nothing here parses or checks its format.
	 */
	private String startdate;
	private Float totalprice;
	private String traincode;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getEndcity() {
		return endcity;
	}

	public void setEndcity(String endcity) {
		this.endcity = endcity;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public Integer getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(Integer orderstatus) {
		this.orderstatus = orderstatus;
	}

	public Integer getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(Integer paystatus) {
		this.paystatus = paystatus;
	}

	public Integer getPsprice() {
		return psprice;
	}

	public void setPsprice(Integer psprice) {
		this.psprice = psprice;
	}

	public String getSeattypeval() {
		return seattypeval;
	}

	public void setSeattypeval(String seattypeval) {
		this.seattypeval = seattypeval;
	}

	public String getStartcity() {
		return startcity;
	}

	public void setStartcity(String startcity) {
		this.startcity = startcity;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public Float getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(Float totalprice) {
		this.totalprice = totalprice;
	}

	public String getTraincode() {
		return traincode;
	}

	public void setTraincode(String traincode) {
		this.traincode = traincode;
	}
}
