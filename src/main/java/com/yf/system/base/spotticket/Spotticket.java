/*
 * Serializable bean passed to ITripService.createSpotticket. Every field except the primitive long
 * id is a String, including marketprice, shopprice, minnumber and limitsfznumber.
 */
package com.yf.system.base.spotticket;

public class Spotticket implements java.io.Serializable {
	private long id;
	private String goodsid;
	private String limitsfznumber;
	/**
	 * marketprice and shopprice are independent strings; nothing here parses them or checks one
	 * against the other.
	 */
	private String marketprice;
	/**
	 * Kept as text, so it must be parsed before any numeric comparison.
	 */
	private String minnumber;
	private String name;
	private String outid;
	private String shopprice;
	/**
	 * Same name and type as Spotmes.sid; setting one does not touch the other.
	 */
	private String sid;
	private String title1;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getLimitsfznumber() {
		return limitsfznumber;
	}

	public void setLimitsfznumber(String limitsfznumber) {
		this.limitsfznumber = limitsfznumber;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}

	public String getMinnumber() {
		return minnumber;
	}

	public void setMinnumber(String minnumber) {
		this.minnumber = minnumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOutid() {
		return outid;
	}

	public void setOutid(String outid) {
		this.outid = outid;
	}

	public String getShopprice() {
		return shopprice;
	}

	public void setShopprice(String shopprice) {
		this.shopprice = shopprice;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}
}
