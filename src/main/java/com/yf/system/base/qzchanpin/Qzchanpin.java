/*
 * Serializable bean with thirteen fields, an id plus twelve Strings, returned by
 * ITripService.findAllQzchanpin and passed to createQzchanpin. The prices, area, category,
 * dealcity and fee text are all kept as text, so any numeric comparison needs parsing first.
 * Qzchanpininfo repeats every one of these fields with the same names and types and adds eight
 * more.
 */
package com.yf.system.base.qzchanpin;

public class Qzchanpin implements java.io.Serializable {
	/**
	 * Primitive long that reads 0 until set; every other field is a String and stays null until
	 * set.
	 */
	private long id;
	private String area;
	private String category;
	private String confine;
	private String dealcity;
	private String feeinfo;
	private String outid;
	private String param1;
	/**
	 * price, qprice and sprice are three independent strings; nothing here keeps them consistent
	 * or checks that they are numeric.
	 */
	private String price;
	private String qprice;
	private String sprice;
	private String title;
	private String titleurl;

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
}
