/*
 * Declares one flight search keyed by departure code, arrival code and date.
 */
package com.yf.system.base.service;

import java.util.List;

public interface ISearchFlightService {
	List SeachFiveoneFlight(String depcode,String arrcode,String depdate,String retu,String id);

}
