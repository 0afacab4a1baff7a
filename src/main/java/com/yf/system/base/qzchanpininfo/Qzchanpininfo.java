/*
 * Serializable bean passed to ITripService.createQzchanpininfo, which returns one. It carries
 * every field of Qzchanpin with the same name and String type, plus country, intendingday, isexam,
 * numberofentries, param2, settleday, smalltext and validitydate. The two classes share no
 * supertype, so copying one into the other means calling each getter and setter pair in turn.
 * Every field besides the primitive long id is a String and is null until set.
 */
package com.yf.system.base.qzchanpininfo;

public class Qzchanpininfo implements java.io.Serializable {
	private long id;
	private String area;
	private String category;
	private String confine;
	/**
	 * Not present in Qzchanpin, so a field-by-field copy from a Qzchanpin leaves this null.
	 */
	private String country;
	private String dealcity;
	private String feeinfo;
	/**
	 * intendingday, settleday and validitydate are all stored as text, so any day count or date
	 * must be parsed by the caller.
	 */
	private String intendingday;
	/**
	 * A String rather than a boolean, so its accepted values are whatever callers write into it.
	 */
	private String isexam;
	/**
	 * A String, so any numeric value must be parsed before use.
	 */
	private String numberofentries;
	private String outid;
	private String param1;
	/**
	 * Present here but not in Qzchanpin, which has only param1.
	 */
	private String param2;
	private String price;
	private String qprice;
	private String settleday;
	/**
	 * An extra text field that Qzchanpin lacks.
	 */
	private String smalltext;
	private String sprice;
	private String title;
	private String titleurl;
	private String validitydate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getConfine() {
		return confine;
	}

	public void setConfine(String confine) {
		this.confine = confine;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDealcity() {
		return dealcity;
	}

	public void setDealcity(String dealcity) {
		this.dealcity = dealcity;
	}

	public String getFeeinfo() {
		return feeinfo;
	}

	public void setFeeinfo(String feeinfo) {
		this.feeinfo = feeinfo;
	}

	public String getIntendingday() {
		return intendingday;
	}

	public void setIntendingday(String intendingday) {
		this.intendingday = intendingday;
	}

	public String getIsexam() {
		return isexam;
	}

	public void setIsexam(String isexam) {
		this.isexam = isexam;
	}

	public String getNumberofentries() {
		return numberofentries;
	}

	public void setNumberofentries(String numberofentries) {
		this.numberofentries = numberofentries;
	}

	public String getOutid() {
		return outid;
	}

	public void setOutid(String outid) {
		this.outid = outid;
	}

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public String getParam2() {
		return param2;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQprice() {
		return qprice;
	}

	public void setQprice(String qprice) {
		this.qprice = qprice;
	}

	public String getSettleday() {
		return settleday;
	}

	public void setSettleday(String settleday) {
		this.settleday = settleday;
	}

	public String getSmalltext() {
		return smalltext;
	}

	public void setSmalltext(String smalltext) {
		this.smalltext = smalltext;
	}

	public String getSprice() {
		return sprice;
	}

	public void setSprice(String sprice) {
		this.sprice = sprice;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleurl() {
		return titleurl;
	}

	public void setTitleurl(String titleurl) {
		this.titleurl = titleurl;
	}

	public String getValiditydate() {
		return validitydate;
	}

	public void setValiditydate(String validitydate) {
		this.validitydate = validitydate;
	}
}
