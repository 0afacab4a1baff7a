/*
 * Serializable record of one payment transaction: order and bank codes, payer and goods text, fee,
 * type and state codes, and who created or last changed it and when. Every accessor stores or
 * returns its field as given, with no validation or conversion.
 */
package com.yf.system.base.traderecord;

import java.sql.Timestamp;

public class Traderecord implements java.io.Serializable {
	/**
	 * Primitive long, so a record whose id was never set reports 0 rather than null.
	 */
	private long id;
	private String bankcode;
	private String code;
	/**
	 * The setter keeps the caller's Timestamp object itself and the getter returns that same
	 * object, so a later setTime on it changes this record as well; the same holds for modifytime.
	 */
	private Timestamp createtime;
	private String createuser;
	private String description;
	private String goodsdesc;
	private String goodsname;
	private Timestamp modifytime;
	private String modifyuser;
	private String ordercode;
	private String paymothed;
	private String payname;
	/**
	 * Integer rather than int, so an unset pay type, state or type stays null instead of reading
	 * as 0.
	 */
	private Integer paytype;
	private String retcode;
	private Integer state;
	/**
	 * Primitive float: it defaults to 0 and holds about seven significant digits, so a fee of
	 * 12345.67 is stored as 12345.669921875.
	 */
	private float totalfee;
	private Integer type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBankcode() {
		return bankcode;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGoodsdesc() {
		return goodsdesc;
	}

	public void setGoodsdesc(String goodsdesc) {
		this.goodsdesc = goodsdesc;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public Timestamp getModifytime() {
		return modifytime;
	}

	public void setModifytime(Timestamp modifytime) {
		this.modifytime = modifytime;
	}

	public String getModifyuser() {
		return modifyuser;
	}

	public void setModifyuser(String modifyuser) {
		this.modifyuser = modifyuser;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getPaymothed() {
		return paymothed;
	}

	public void setPaymothed(String paymothed) {
		this.paymothed = paymothed;
	}

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public Integer getPaytype() {
		return paytype;
	}

	public void setPaytype(Integer paytype) {
		this.paytype = paytype;
	}

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public float getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(float totalfee) {
		this.totalfee = totalfee;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
