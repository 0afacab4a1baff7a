/*
 * Looks up airports by code through the air service, keeping each found airport in a process-wide
 * map, and turns a composite key into a flight search for the ticket search service.
 */
package com.yf.system.atom.component;

import com.yf.system.atom.server.Server;
import com.yf.system.base.cityairport.Cityairport;
import com.yf.system.base.flightinfo.FlightInfo;
import com.yf.system.base.flightinfo.FlightSearch;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheBaseData {

	/**
	 * Static, so all instances share it; entries are never removed, and codes with no row are not
	 * stored, so they are queried again on each call.
	 */
	private static Map<String, Cityairport> mapcityairport = new ConcurrentHashMap<String, Cityairport>();

	// 机场三字码取机场, 取过的留在内存
	public Cityairport getCityAirport(String airportcode) {
		Cityairport cityairport = mapcityairport.get(airportcode);
		if (cityairport == null) {
			List<Cityairport> list = Server.getInstance().getAirService().findAllCityairport(
					" WHERE 1=1 AND C_AIRPORTCODE ='" + airportcode.replace("'", "''") + "'", " ORDER BY ID ", -1, 0);
			if (list != null && list.size() > 0) {
				cityairport = list.get(0);
				mapcityairport.put(airportcode, cityairport);
			}
		}
		return cityairport;
	}

	// key: LISTFLIGHT@出发到达@日期@ALL或航空公司代码
	public List<FlightInfo> GetFlightInfoByCityAndTime(String key) {
		String[] keys = key.split("@");
		FlightSearch flightSearch = new FlightSearch();
		// For LISTFLIGHT@AAABBB@<date>@ALL the first three characters give start AAA and the rest
		// give end BBB; keys[0] is not read.
		flightSearch.setStartAirportCode(keys[1].substring(0, 3));
		flightSearch.setEndAirportCode(keys[1].substring(3));
		flightSearch.setFromDate(keys[2]);
		flightSearch.setAirCompanyCode(keys[3]);
		return Server.getInstance().getTicketSearchService().findAllFlightinfo(flightSearch);
	}
}
