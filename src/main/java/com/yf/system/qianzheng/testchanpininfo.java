/*
 * Imports product details: main loads every stored Qzchanpin, fetches its detail record from the
 * API by the product's outid, and saves it as a Qzchanpininfo. The detail response is parsed as a
 * single object wrapped into an array, so each product normally yields one detail row. The new row
 * links back through Param1 (the product's id) and Param2 (the product's own Param1).
 * getDateString works as in the class import, returning an empty string when the request fails.
 */
package com.yf.system.qianzheng;

import com.yf.system.atom.server.Server;
import com.yf.system.base.qzchanpin.Qzchanpin;
import com.yf.system.base.qzchanpininfo.Qzchanpininfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class testchanpininfo {
	
	public static void main(String args[]) throws Exception{ 
		
		Server.getInstance().setUrl("http://localhost:8080/service/service/");
		List<Qzchanpin> list = Server.getInstance().getTripService().findAllQzchanpin("where 1=1", " ORDER BY ID ", -1, 0);
		for (int i = 0; i < list.size(); i++){
			
			String sub = getDateString(list.get(i).getOutid());
			System.out.println(list.get(i).getOutid()+","+sub);
	    	// Products whose fetch failed or returned a blank body or the text null are skipped.
	    	if(null==sub||"".equals(sub)||"null".equals(sub)||sub.trim().length()<=0){
	    		continue;
	    	}
			// Brackets turn one JSON object into a one-element array. If the body were itself an
			// array, element 0 would be a JSONArray, and the cast below would throw
			// ClassCastException.
			JSONArray jsonArray = new JSONArray("["+ sub +"]");
			
			for(int j = 0;j < jsonArray.length();j++){
				JSONObject josnobj = (JSONObject) jsonArray.get(j);
				String id = josnobj.getString("id");
				String title = josnobj.getString("title");
				String titleurl = josnobj.getString("titleurl");
				String Category = josnobj.getString("Category");
				String Price = josnobj.getString("Price");
				String SPrice = josnobj.getString("SPrice");
				String QPrice = josnobj.getString("QPrice");
				String DealCity = josnobj.getString("DealCity");
				String Area = josnobj.getString("Area");
				String Confine = josnobj.getString("Confine");
				String FeeInfo = josnobj.getString("FeeInfo");
				
				Qzchanpininfo qzchanpin = new Qzchanpininfo();
				
				qzchanpin.setOutid(id);
				qzchanpin.setTitle(title);
				qzchanpin.setTitleurl(titleurl);
				qzchanpin.setCategory(Category);
				// Country and the six fields from ValidityDate on are read only here. A missing
				// key throws and aborts the run.
				qzchanpin.setCountry(josnobj.getString("Country"));
				qzchanpin.setPrice(Price);
				qzchanpin.setSprice(SPrice);
				qzchanpin.setQprice(QPrice);
				qzchanpin.setDealcity(DealCity);
				qzchanpin.setArea(Area);
				qzchanpin.setConfine(Confine);
				qzchanpin.setFeeinfo(FeeInfo);
				qzchanpin.setValiditydate(josnobj.getString("ValidityDate"));
				qzchanpin.setSettleday(josnobj.getString("SettleDay"));
				qzchanpin.setIntendingday(josnobj.getString("IntendingDay"));
				qzchanpin.setNumberofentries(josnobj.getString("NumberOfEntries"));
				qzchanpin.setIsexam(josnobj.getString("IsExam"));
				qzchanpin.setSmalltext(josnobj.getString("SmallText"));
				
				
				
				// Param1 stores the parent product's id; Param2 carries that product's Param1
				// forward unchanged.
				qzchanpin.setParam1(list.get(i).getId()+"");
				qzchanpin.setParam2(list.get(i).getParam1());
				
				Server.getInstance().getTripService().createQzchanpininfo(qzchanpin);
				
				
				
				
				
			}
			
		}
		System.out.println("OK");
	}
	
	public static String getDateString(String id){
		
		String urltemp = "";
    	int ran = (int)((Math.random()*99999)+1);
    	String ranText = ran+"";
    	
    	// Details are requested by id=, whereas product lists use cid=.
    	urltemp = "http://www.ailvxing.com/e/api/?type=1&id="+id;
    	
		try {
			
			URL url = new URL(urltemp);
			
			URLConnection connection = url.openConnection();
			connection.setDoOutput(true);
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream(); 
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream,"utf-8"));
			
			// Lines are concatenated without separators because readLine strips terminators.
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine;
			}
			
			return sTotalString;
		
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
}
