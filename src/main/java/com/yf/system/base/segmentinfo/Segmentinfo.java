/*
 * Serializable bean for one segment, listed by IAirService.findAllSegmentinfo and passed to
 * IRateService.GetJinRiRateList. It holds a carrier code and name, a cabin code, a flight number,
 * start and end airports each as a code plus a name, a java.sql.Timestamp departtime and an
 * Integer traveltype.
 */
package com.yf.system.base.segmentinfo;

import java.sql.Timestamp;

public class Segmentinfo implements java.io.Serializable {
	private long id;
	private String aircomapnycode;
	private String airname;
	private String cabincode;
	/**
	 * A full date-time in a single Timestamp, unlike Lowestprice, which splits date and time into
	 * two strings.
	 */
	private Timestamp departtime;
	/**
	 * endairport and endairportname are set separately, so changing the code does not update the
	 * name.
	 */
	private String endairport;
	private String endairportname;
	private String flightnumber;
	private String startairport;
	private String startairportname;
	/**
	 * Boxed Integer, so it is null until set; its codes are not checked here.
	 */
	private Integer traveltype;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAircomapnycode() {
		return aircomapnycode;
	}

	public void setAircomapnycode(String aircomapnycode) {
		this.aircomapnycode = aircomapnycode;
	}

	public String getAirname() {
		return airname;
	}

	public void setAirname(String airname) {
		this.airname = airname;
	}

	public String getCabincode() {
		return cabincode;
	}

	public void setCabincode(String cabincode) {
		this.cabincode = cabincode;
	}

	public Timestamp getDeparttime() {
		return departtime;
	}

	public void setDeparttime(Timestamp departtime) {
		this.departtime = departtime;
	}

	public String getEndairport() {
		return endairport;
	}

	public void setEndairport(String endairport) {
		this.endairport = endairport;
	}

	public String getEndairportname() {
		return endairportname;
	}

	public void setEndairportname(String endairportname) {
		this.endairportname = endairportname;
	}

	public String getFlightnumber() {
		return flightnumber;
	}

	public void setFlightnumber(String flightnumber) {
		this.flightnumber = flightnumber;
	}

	public String getStartairport() {
		return startairport;
	}

	public void setStartairport(String startairport) {
		this.startairport = startairport;
	}

	public String getStartairportname() {
		return startairportname;
	}

	public void setStartairportname(String startairportname) {
		this.startairportname = startairportname;
	}

	public Integer getTraveltype() {
		return traveltype;
	}

	public void setTraveltype(Integer traveltype) {
		this.traveltype = traveltype;
	}
}
