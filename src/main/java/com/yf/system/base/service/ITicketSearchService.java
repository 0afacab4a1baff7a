package com.yf.system.base.service;

import com.yf.system.base.flightinfo.FlightSearch;

import java.util.List;

public interface ITicketSearchService {
	List findAllFlightinfo(FlightSearch flightsearch);
	/**
	 * Same search as findAllFlightinfo, plus partner code, private key and current date passed by
	 * the caller.
	 */
	List findAllFlightinfo2(FlightSearch flightsearch,String partnerCode,String privatekey,String currentdate);
	
	/**
	 * Remote address accessor pair; the value is only stored and read back through these methods.
	 */
	String getRemoteAddr();
    void setRemoteAddr(String pRemoteAddr);

	/**
	 * Sends a terminal command (e.g. RT<PNR>, PAT) and returns the terminal's reply text.
	 */
	String commandFunction2(String cmd, String param1, String param2);
    
    

}
