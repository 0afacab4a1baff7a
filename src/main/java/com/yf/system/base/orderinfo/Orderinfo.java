/*
 * Serializable bean that IAirService reads with findAllOrderinfo and findOrderinfo and writes back
 * with updateOrderinfoIgnoreNull. It holds the order number and contact mobile as strings, status
 * and payment codes as Integers, two related ids as Longs and money amounts as Floats. Every field
 * except id is a wrapper type, so any of them can be left null.
 */
package com.yf.system.base.orderinfo;

public class Orderinfo implements java.io.Serializable {
	/**
	 * Primitive long, so a new instance reads 0 until setId is called.
	 */
	private long id;
	private Long buyagentid;
	private String contactmobile;
	private Float currplatfee;
	private String ordernumber;
	/**
	 * orderstatus, paymethod and paystatus are plain Integer codes, and this class sets no allowed
	 * range for them.
	 */
	private Integer orderstatus;
	private Integer paymethod;
	private Integer paystatus;
	/**
	 * postmoney, rebatemoney and currplatfee are separate Float fields; no method in this class
	 * combines them with each other or with the three totals below.
	 */
	private Float postmoney;
	private Float rebatemoney;
	private Long relationorderid;
	private Float totalairportfee;
	private Float totalfuelfee;
	/**
	 * The ticket total is stored apart from the airport and fuel totals and is not derived from
	 * them.
	 */
	private Float totalticketprice;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getBuyagentid() {
		return buyagentid;
	}

	public void setBuyagentid(Long buyagentid) {
		this.buyagentid = buyagentid;
	}

	public String getContactmobile() {
		return contactmobile;
	}

	public void setContactmobile(String contactmobile) {
		this.contactmobile = contactmobile;
	}

	public Float getCurrplatfee() {
		return currplatfee;
	}

	public void setCurrplatfee(Float currplatfee) {
		this.currplatfee = currplatfee;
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

	public Integer getPaymethod() {
		return paymethod;
	}

	public void setPaymethod(Integer paymethod) {
		this.paymethod = paymethod;
	}

	public Integer getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(Integer paystatus) {
		this.paystatus = paystatus;
	}

	public Float getPostmoney() {
		return postmoney;
	}

	public void setPostmoney(Float postmoney) {
		this.postmoney = postmoney;
	}

	public Float getRebatemoney() {
		return rebatemoney;
	}

	public void setRebatemoney(Float rebatemoney) {
		this.rebatemoney = rebatemoney;
	}

	public Long getRelationorderid() {
		return relationorderid;
	}

	public void setRelationorderid(Long relationorderid) {
		this.relationorderid = relationorderid;
	}

	public Float getTotalairportfee() {
		return totalairportfee;
	}

	public void setTotalairportfee(Float totalairportfee) {
		this.totalairportfee = totalairportfee;
	}

	public Float getTotalfuelfee() {
		return totalfuelfee;
	}

	public void setTotalfuelfee(Float totalfuelfee) {
		this.totalfuelfee = totalfuelfee;
	}

	public Float getTotalticketprice() {
		return totalticketprice;
	}

	public void setTotalticketprice(Float totalticketprice) {
		this.totalticketprice = totalticketprice;
	}
}
