/*
 * Calls a remote flight search service over Hessian for one one-way route, and prints each
 * flight's number with its cabins, prices and discounts.
 */
package com.yf.system.atom.test;

import com.caucho.hessian.client.HessianProxyFactory;
import com.yf.system.base.service.ISearchFlightService;
import com.yf.system.base.flightinfo.CarbinInfo;
import com.yf.system.base.flightinfo.FlightInfo;

import java.net.MalformedURLException;
import java.util.List;

public class testsearchflight {

	public static void main(String[] args) {
		
		String url="http://www.flightservice.example/interface/service/";
		HessianProxyFactory factory = new HessianProxyFactory();
		try {
			// The endpoint is the base URL plus the interface's simple name.
			ISearchFlightService servier = (ISearchFlightService) factory.create(ISearchFlightService.class, url
					+ ISearchFlightService.class.getSimpleName());
			// Only MalformedURLException is caught. A null flight list or null cabin list from the
			// service ends main with NullPointerException.
			List<FlightInfo> list=servier.SeachFiveoneFlight("PEK", "SHA", "", "2012-01-10", "OW");
			System.out.println(list.size()+"个航班");
			for(int a=0;a<list.size();a++){
				System.out.println("航班号:"+list.get(a).getAirline());
				 List<CarbinInfo> su=list.get(a).getCarbins();
				for(int s=0;s<su.size();s++){
					System.out.println("仓位:"+su.get(s).getCabin()+",价格:"+su.get(s).getPrice()+",折扣:"+su.get(s).getDiscount());
				}
					
			}
		} catch (MalformedURLException e) {
		
			// Reached only for a malformed endpoint URL; the error is printed and main returns.
			e.printStackTrace();
		}
	}
		
	
}
