/*
 * Imports visa products for every stored Qzguojia: main loads all country classes through the trip
 * service, fetches each class's product list from the remote API by classid, parses it as a JSON
 * array and saves each element as a Qzchanpin. The service URL must be set before the first
 * service call. getDateString either returns the whole response body or an empty string when the
 * request fails, and main skips those classes. Any parse error or missing field throws out of main
 * and stops the run partway.
 */
package com.yf.system.qianzheng;

import com.yf.system.atom.server.Server;
import com.yf.system.base.qzchanpin.Qzchanpin;
import com.yf.system.base.qzguojia.Qzguojia;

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

public class testchanpin {
	
	public static void main(String args[]) throws Exception{ 
		
		Server.getInstance().setUrl("http://localhost:8080/service/service/");
		List<Qzguojia> list = Server.getInstance().getTripService().findAllQzguojia("where 1=1", " ORDER BY ID ", -1, 0);
		for (int i = 0; i < list.size(); i++){
			
			String sub = getDateString(list.get(i).getClassid());
			System.out.println(list.get(i).getClassid()+","+sub);
	    	// Skips a class whose fetch failed (getDateString gave "") or whose body is blank or
	    	// the literal text null, so no JSONArray is built from it.
	    	if(null==sub||"".equals(sub)||"null".equals(sub)||sub.trim().length()<=0){
	    		continue;
	    	}
			// The body must be a JSON array of objects; otherwise this throws and ends the whole
			// run, leaving earlier rows saved.
			JSONArray jsonArray = new JSONArray(sub);
			
			for(int j = 0;j < jsonArray.length();j++){
				// getString throws JSONException when a key is absent, so every element needs all
				// eleven fields below.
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
				
				Qzchanpin qzchanpin = new Qzchanpin();
				
				qzchanpin.setOutid(id);
				qzchanpin.setTitle(title);
				qzchanpin.setTitleurl(titleurl);
				qzchanpin.setCategory(Category);
				qzchanpin.setPrice(Price);
				qzchanpin.setSprice(SPrice);
				qzchanpin.setQprice(QPrice);
				qzchanpin.setDealcity(DealCity);
				qzchanpin.setArea(Area);
				qzchanpin.setConfine(Confine);
				qzchanpin.setFeeinfo(FeeInfo);
				// Param1 keeps the classid this product was fetched under.
				qzchanpin.setParam1(list.get(i).getClassid()+"");
				
				Server.getInstance().getTripService().createQzchanpin(qzchanpin);
				
				
			}
			
		}
		System.out.println("OK");
	}
	
	public static String getDateString(String id){
		
		String urltemp = "";
    	int ran = (int)((Math.random()*99999)+1);
    	String ranText = ran+"";
    	
    	urltemp = "http://www.ailvxing.com/e/api/?type=1&cid="+id;
    	
		try {
			
			URL url = new URL(urltemp);
			
			URLConnection connection = url.openConnection();
			connection.setDoOutput(true);
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream(); 
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream,"utf-8"));
			
			// readLine drops line terminators, so the lines are joined with no separator.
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
