/*
 * Serializable bean listed by IMemberService.findAllRecharge and written back by
 * updateRechargeIgnoreNull. Its phonetype, cardnum, ordernumber and phonenumber strings share
 * names with the four parameters of IAtomService.onlineRecharge, while paymethod, paystate and
 * state are Integer codes.
 */
package com.yf.system.base.recharge;

public class Recharge implements java.io.Serializable {
	private long id;
	private String cardnum;
	private String ordernumber;
	private Integer paymethod;
	/**
	 * paystate and state are separate Integer fields, each null until set and changed only by its
	 * own setter.
	 */
	private Integer paystate;
	private String phonenumber;
	private String phonetype;
	private Integer state;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public Integer getPaymethod() {
		return paymethod;
	}

	public void setPaymethod(Integer paymethod) {
		this.paymethod = paymethod;
	}

	public Integer getPaystate() {
		return paystate;
	}

	public void setPaystate(Integer paystate) {
		this.paystate = paystate;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
