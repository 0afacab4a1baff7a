/*
 * Queries a remote air service over Hessian once and prints how many order records match a fixed
 * SQL filter, then prints a closing line.
 */
package com.yf.system.atom.test;

import com.caucho.hessian.client.HessianProxyFactory;
import com.yf.system.base.orderinfo.Orderinfo;
import com.yf.system.base.service.IAirService;

import java.net.MalformedURLException;
import java.util.List;

public class CopyOfS {
	
	public static void main(String[] args) throws Exception{
		
		String url="http://www.flightservice.example/cn_service/service/";
		HessianProxyFactory factory = new HessianProxyFactory();
		try {
			// The proxy endpoint is the base URL plus the interface's simple name, so the service
			// must be published under that name.
			IAirService servier = (IAirService) factory.create(IAirService.class, url
					+ IAirService.class.getSimpleName());
			// The where clause goes to the service as raw SQL text.
			List<Orderinfo> listorder=servier.findAllOrderinfo(" where 1=1 AND C_PAYSTATUS =1 and C_RATEVALUE >8 and C_CREATETIME <'2012-05-08 00:00:00.000'", "", -1, 0);
			
			System.out.println("??:"+listorder.size());
			
			
			System.out.println("完了");
			
		} catch (MalformedURLException e) {
			
			// Only a bad URL is caught here; failures of the remote call leave main through its
			// throws clause.
			e.printStackTrace();
			
		}  
	}

}
