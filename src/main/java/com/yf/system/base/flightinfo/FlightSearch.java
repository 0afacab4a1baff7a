/*
 * Serializable search criteria for findAllFlightinfo; CacheBaseData sets airports, date and
 * airline code from a split key.
 */
package com.yf.system.base.flightinfo;

public class FlightSearch implements java.io.Serializable {
	private String airCompanyCode;
	private String endAirportCode;
	private String fromDate;
	/**
	 * GetFlightInfoByCityAndTime does not set fromTime, so searches built there carry null here.
	 */
	private String fromTime;
	private String startAirportCode;

	public String getAirCompanyCode() {
		return airCompanyCode;
	}

	public void setAirCompanyCode(String airCompanyCode) {
		this.airCompanyCode = airCompanyCode;
	}

	public String getEndAirportCode() {
		return endAirportCode;
	}

	public void setEndAirportCode(String endAirportCode) {
		this.endAirportCode = endAirportCode;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getStartAirportCode() {
		return startAirportCode;
	}

	public void setStartAirportCode(String startAirportCode) {
		this.startAirportCode = startAirportCode;
	}
}
