/*
 * Reads cached flight lists through CacheBaseData for two keys that differ only in their last
 * @-separated field, and prints how many flights each holds.
 */
package com.yf.system.atom.test;

import com.yf.system.atom.component.CacheBaseData;
import com.yf.system.base.flightinfo.FlightInfo;

import java.util.List;

public class TestGetOscath {
	
	public static void main(String args[]) throws Exception{
		
		CacheBaseData cachebasedata=new CacheBaseData();
		List<FlightInfo> listlightalltemp=cachebasedata.GetFlightInfoByCityAndTime("LISTFLIGHT@PEKWUH@2012-12-08@ALL");
		List<FlightInfo> listlightalltemp2=cachebasedata.GetFlightInfoByCityAndTime("LISTFLIGHT@PEKWUH@2012-12-08@CA");
		// If the cache returns null for a key, size() throws NullPointerException and ends main.
		System.out.println(listlightalltemp.size());
		System.out.println(listlightalltemp2.size());
		// The same lookup is repeated into an Object so its toString form is printed instead of a
		// size.
		Object object=cachebasedata.GetFlightInfoByCityAndTime("LISTFLIGHT@PEKWUH@2012-12-08@ALL");
		System.out.println(object);
	}

}
