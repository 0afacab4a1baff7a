/*
 * Serializable hotel bean with descriptive text, location ids, star rating, price and status
 * fields.
 */
package com.yf.system.base.hotel;

import java.util.Date;

public class Hotel implements java.io.Serializable {
	/**
	 * id is primitive and reads 0 until set; the other numeric fields are boxed and may be null.
	 */
	private long id;
	private String address;
	private String carttype;
	/**
	 * chaininfoid and cityid hold ids only; no related object is loaded from them in this class.
	 */
	private Long chaininfoid;
	private String checkdesc;
	private Long cityid;
	private String description;
	private String enname;
	private String footitem;
	private String hotelcode;
	private Integer language;
	private String name;
	/**
	 * setFiledfrommap passes a Timestamp through since it is a Date, but text would reach this
	 * setter as a String and the call would fail.
	 */
	private Date opendate;
	private String playitem;
	private Long regionid2;
	/**
	 * repaildate is a String, so any text is stored without date parsing.
	 */
	private String repaildate;
	private String serviceitem;
	/**
	 * star, state and type are Integer; a fractional Number from setFiledfrommap is truncated by
	 * intValue.
	 */
	private Integer star;
	/**
	 * A Number converts by doubleValue, so a decimal value keeps its amount up to double
	 * precision.
	 */
	private Double startprice;
	private Integer state;
	private Integer type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCarttype() {
		return carttype;
	}

	public void setCarttype(String carttype) {
		this.carttype = carttype;
	}

	public Long getChaininfoid() {
		return chaininfoid;
	}

	public void setChaininfoid(Long chaininfoid) {
		this.chaininfoid = chaininfoid;
	}

	public String getCheckdesc() {
		return checkdesc;
	}

	public void setCheckdesc(String checkdesc) {
		this.checkdesc = checkdesc;
	}

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getFootitem() {
		return footitem;
	}

	public void setFootitem(String footitem) {
		this.footitem = footitem;
	}

	public String getHotelcode() {
		return hotelcode;
	}

	public void setHotelcode(String hotelcode) {
		this.hotelcode = hotelcode;
	}

	public Integer getLanguage() {
		return language;
	}

	public void setLanguage(Integer language) {
		this.language = language;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getOpendate() {
		return opendate;
	}

	public void setOpendate(Date opendate) {
		this.opendate = opendate;
	}

	public String getPlayitem() {
		return playitem;
	}

	public void setPlayitem(String playitem) {
		this.playitem = playitem;
	}

	public Long getRegionid2() {
		return regionid2;
	}

	public void setRegionid2(Long regionid2) {
		this.regionid2 = regionid2;
	}

	public String getRepaildate() {
		return repaildate;
	}

	public void setRepaildate(String repaildate) {
		this.repaildate = repaildate;
	}

	public String getServiceitem() {
		return serviceitem;
	}

	public void setServiceitem(String serviceitem) {
		this.serviceitem = serviceitem;
	}

	public Integer getStar() {
		return star;
	}

	public void setStar(Integer star) {
		this.star = star;
	}

	public Double getStartprice() {
		return startprice;
	}

	public void setStartprice(Double startprice) {
		this.startprice = startprice;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
