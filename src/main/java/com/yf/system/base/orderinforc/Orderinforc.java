/*
 * Serializable bean holding a text body, a java.sql.Timestamp createtime and three Long ids:
 * customeruserid, orderinfoid and suouserid. IAirService.createOrderinforc takes one and returns
 * an Orderinforc, and declares SQLException.
 */
package com.yf.system.base.orderinforc;

import java.sql.Timestamp;

public class Orderinforc implements java.io.Serializable {
	private long id;
	private String content;
	/**
	 * Stored exactly as given; the class never fills it in automatically, so it stays null until
	 * setCreatetime is called.
	 */
	private Timestamp createtime;
	private Long customeruserid;
	private Long orderinfoid;
	private Long suouserid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public Long getCustomeruserid() {
		return customeruserid;
	}

	public void setCustomeruserid(Long customeruserid) {
		this.customeruserid = customeruserid;
	}

	public Long getOrderinfoid() {
		return orderinfoid;
	}

	public void setOrderinfoid(Long orderinfoid) {
		this.orderinfoid = orderinfoid;
	}

	public Long getSuouserid() {
		return suouserid;
	}

	public void setSuouserid(Long suouserid) {
		this.suouserid = suouserid;
	}
}
