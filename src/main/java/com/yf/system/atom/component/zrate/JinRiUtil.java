/*
 * Helpers for the thread tasks. One builds a segment from route values and asks the rate service
 * for matching rate records; the other looks up a lowest-price row by a route key and inserts one
 * when none exists. Both reach their services through Server.getInstance().
 */
package com.yf.system.atom.component.zrate;

import com.yf.system.atom.server.Server;
import com.yf.system.base.lowestprice.Lowestprice;
import com.yf.system.base.segmentinfo.Segmentinfo;
import com.yf.system.base.zrate.Zrate;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JinRiUtil {
	
	//线程获取金日运价
	public List<Zrate> GetJinriListZrate(String s_depcitycode, String s_arrcitycode,String s_aircompanycode,String s_cabincode, String stime, int agentid,String s_flightnumber,int zratetype,int num) {
		System.out.println("线程取");
		List<Zrate> listjinrizrate =new ArrayList<Zrate>();
		Segmentinfo segmentinfo = new Segmentinfo();
		segmentinfo.setStartairport(s_depcitycode);
		segmentinfo.setEndairport(s_arrcitycode);
		segmentinfo.setAircomapnycode(s_aircompanycode);
		segmentinfo.setCabincode(s_cabincode);
		segmentinfo.setFlightnumber(s_flightnumber);
		// The count argument becomes the segment's travel type.
		segmentinfo.setTraveltype(num);
		// Only agent id 6 queries the service; any other id returns the empty list, so agent 3
		// gives size 0.
		if (agentid==6) {
			listjinrizrate = Server.getInstance().getRateService().GetJinRiRateList(segmentinfo, stime, zratetype+"");
		}
		return listjinrizrate;
	}
	
	//多线程查最低价
	public void CreateLowPrice(String s_code, String s_ecode, String s_aircode,String s_cabincode, Float price, Float zhekou,String s_airno){
		System.out.println("多线程处理仓位信息");
		// The cabin code is matched against C_FROMDATE and the flight number against C_FROMTIME,
		// the same columns they are stored in below.
		String where = " WHERE 1=1 AND C_SCITYCODE ='"+escapeSql(s_code) +"' AND C_ECITYCODE ='"+escapeSql(s_ecode) +"' and C_AIRCOMPANYNAME ='"+ escapeSql(s_aircode) +"' and C_FROMDATE ='"+ escapeSql(s_cabincode)+"' AND C_FROMTIME ='"+escapeSql(s_airno)+"'";
		System.out.println(where);
		List<Lowestprice> list=Server.getInstance().getAirService().findAllLowestprice(where, " ORDER BY ID DESC ", -1, 0);
		// The insert happens only when no row matches, so a repeat call with the same key adds
		// nothing.
		if (list == null	|| list.size() == 0) {
			//建低价表
			Lowestprice  lowestprice = new Lowestprice();
			lowestprice.setScitycode(s_code);
			lowestprice.setEcitycode(s_ecode);
			lowestprice.setAircompanyname(s_aircode);
			lowestprice.setFromtime(s_airno);
			lowestprice.setFromdate(s_cabincode);
			lowestprice.setPrice(price);
			// The discount is stored as text, so 0.8f becomes "0.8".
			lowestprice.setDiscount(zhekou+"");
			try {
				Server.getInstance().getAirService().createLowestprice(lowestprice);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	//转义单引号，防止SQL注入
	private static String escapeSql(String value) {
		// Doubles each single quote, so O'Hare becomes O''Hare; a null value becomes the text
		// null.
		return String.valueOf(value).replace("'", "''");
	}
	
	public static void main(String[] args) {
		
	}
}
