/*
 * Sets the Server base URL, prints a fixed SQL query text, and prints fifty random integers.
 */
package com.yf.system.atom.test;

import com.yf.system.atom.server.Server;

public class qwqwqw {
    public static void main(String args[]){
    	Server.getInstance().setUrl("http://127.0.0.1:8080/service/service/");
    	String sql=" SELECT ID,AIRNAME,C_FLIGHTNUMBER,C_AGENTCOMPANYNAME,AIRFLIGHT,C_DEPARTTIME,C_CABINCODE,C_PNR,C_BIGPNR,ISNULL(C_TOTALTICKETPRICE,0) TICKETPRICE,ISNULL(DUTY,0) DUTY,ISNULL(INSURANCEPRICE,0) INSURPRICE FROM view_orderinfo WHERE ID=527";
		System.out.println("SQL:"+sql);
		for(int a=0;a<50;a++){
			// Math.random is in [0,1), so scaling by 9999999 and adding 1 gives [1,10000000),
			// which truncates to 1 through 9999999.
			int ran = (int) (Math.random() * 9999999 + 1);
			System.out.println(ran);
		}
    }
}
