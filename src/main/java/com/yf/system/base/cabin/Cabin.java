/*
 * Plain serializable bean for cabin data; declaring no serialVersionUID, Java serialization
 * derives one from its fields, so adding or removing a field changes it.
 */
package com.yf.system.base.cabin;

public class Cabin implements java.io.Serializable {
	/**
	 * Primitive id reads 0 until set, while boxed fields stay null, so unset values can be told
	 * apart.
	 */
	private long id;
	private String aircompanycode;
	private String cabincode;
	private String cabinrule;
	private String createuser;
	/**
	 * setFiledfrommap would fill this from column C_DISCOUNT by intValue, so 8.5 becomes 8.
	 */
	private Integer discount;
	private Integer isenable;
	private String modifyuser;
	private String typename;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAircompanycode() {
		return aircompanycode;
	}

	public void setAircompanycode(String aircompanycode) {
		this.aircompanycode = aircompanycode;
	}

	public String getCabincode() {
		return cabincode;
	}

	public void setCabincode(String cabincode) {
		this.cabincode = cabincode;
	}

	public String getCabinrule() {
		return cabinrule;
	}

	public void setCabinrule(String cabinrule) {
		this.cabinrule = cabinrule;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public Integer getIsenable() {
		return isenable;
	}

	public void setIsenable(Integer isenable) {
		this.isenable = isenable;
	}

	public String getModifyuser() {
		return modifyuser;
	}

	public void setModifyuser(String modifyuser) {
		this.modifyuser = modifyuser;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
