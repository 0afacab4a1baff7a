/*
 * Serializable flight result that the ticket search service returns for a FlightSearch, with
 * times, fees and cabin offers.
 */
package com.yf.system.base.flightinfo;

import java.sql.Timestamp;
import java.util.List;

public class FlightInfo implements java.io.Serializable {
	private String airCompany;
	private String airCompanyName;
	private String airline;
	private String airplaneType;
	private String airplaneTypeDesc;
	/**
	 * Fees are boxed Integers and may be null, and unboxing a null in arithmetic throws.
	 */
	private Integer airportFee;
	/**
	 * Filled through setFiledfrommap, a time accepts a Timestamp as is or text in JDBC timestamp
	 * form.
	 */
	private Timestamp arriveTime;
	/**
	 * The setter keeps the given list itself, so changes through getCarbins affect this object.
	 */
	private List<CarbinInfo> carbins;
	private Timestamp departTime;
	private String endAirport;
	private String endAirportHZL;
	private Integer fuelFee;
	/**
	 * A single offer apart from the list; nothing in this class keeps it equal to an element of
	 * carbins.
	 */
	private CarbinInfo lowCarbin;
	private String startAirport;
	private String startAirportHZL;
	/**
	 * The accessors are getYPrice and setYPrice, so JavaBeans tools name the property YPrice;
	 * setFiledfrommap still matches column C_YPRICE, comparing ignoring case.
	 */
	private Integer yPrice;

	public String getAirCompany() {
		return airCompany;
	}

	public void setAirCompany(String airCompany) {
		this.airCompany = airCompany;
	}

	public String getAirCompanyName() {
		return airCompanyName;
	}

	public void setAirCompanyName(String airCompanyName) {
		this.airCompanyName = airCompanyName;
	}

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getAirplaneType() {
		return airplaneType;
	}

	public void setAirplaneType(String airplaneType) {
		this.airplaneType = airplaneType;
	}

	public String getAirplaneTypeDesc() {
		return airplaneTypeDesc;
	}

	public void setAirplaneTypeDesc(String airplaneTypeDesc) {
		this.airplaneTypeDesc = airplaneTypeDesc;
	}

	public Integer getAirportFee() {
		return airportFee;
	}

	public void setAirportFee(Integer airportFee) {
		this.airportFee = airportFee;
	}

	public Timestamp getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(Timestamp arriveTime) {
		this.arriveTime = arriveTime;
	}

	public List<CarbinInfo> getCarbins() {
		return carbins;
	}

	public void setCarbins(List<CarbinInfo> carbins) {
		this.carbins = carbins;
	}

	public Timestamp getDepartTime() {
		return departTime;
	}

	public void setDepartTime(Timestamp departTime) {
		this.departTime = departTime;
	}

	public String getEndAirport() {
		return endAirport;
	}

	public void setEndAirport(String endAirport) {
		this.endAirport = endAirport;
	}

	public String getEndAirportHZL() {
		return endAirportHZL;
	}

	public void setEndAirportHZL(String endAirportHZL) {
		this.endAirportHZL = endAirportHZL;
	}

	public Integer getFuelFee() {
		return fuelFee;
	}

	public void setFuelFee(Integer fuelFee) {
		this.fuelFee = fuelFee;
	}

	public CarbinInfo getLowCarbin() {
		return lowCarbin;
	}

	public void setLowCarbin(CarbinInfo lowCarbin) {
		this.lowCarbin = lowCarbin;
	}

	public String getStartAirport() {
		return startAirport;
	}

	public void setStartAirport(String startAirport) {
		this.startAirport = startAirport;
	}

	public String getStartAirportHZL() {
		return startAirportHZL;
	}

	public void setStartAirportHZL(String startAirportHZL) {
		this.startAirportHZL = startAirportHZL;
	}

	public Integer getYPrice() {
		return yPrice;
	}

	public void setYPrice(Integer yPrice) {
		this.yPrice = yPrice;
	}
}
