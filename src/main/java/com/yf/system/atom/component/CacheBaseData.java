package com.yf.system.atom.component;

import com.yf.system.base.cityairport.Cityairport;
import com.yf.system.base.flightinfo.FlightInfo;

import java.util.List;

public class CacheBaseData {

	public Cityairport getCityAirport(String airportcode) {
		throw new UnsupportedOperationException();
	}

	public List<FlightInfo> GetFlightInfoByCityAndTime(String key) {
		throw new UnsupportedOperationException();
	}
}
