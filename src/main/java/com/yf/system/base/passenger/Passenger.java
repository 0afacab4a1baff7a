/*
 * Serializable bean for a passenger row, listed by IAirService.findAllPassenger. It holds a name,
 * an identity number with an Integer idtype, a birthday string, a Float anjianfee, and Integer
 * ptype and state codes.
 */
package com.yf.system.base.passenger;

public class Passenger implements java.io.Serializable {
	private long id;
	private Float anjianfee;
	/**
	 * Held as a String, so its format is whatever the caller stores.
	 */
	private String birthday;
	private String idnumber;
	private Integer idtype;
	private String name;
	/**
	 * Primitive long, unlike the wrapper fields around it, so it can never be null and reads 0
	 * until set.
	 */
	private long orderid;
	private Integer ptype;
	private Integer state;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Float getAnjianfee() {
		return anjianfee;
	}

	public void setAnjianfee(Float anjianfee) {
		this.anjianfee = anjianfee;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public Integer getIdtype() {
		return idtype;
	}

	public void setIdtype(Integer idtype) {
		this.idtype = idtype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getOrderid() {
		return orderid;
	}

	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}

	public Integer getPtype() {
		return ptype;
	}

	public void setPtype(Integer ptype) {
		this.ptype = ptype;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
