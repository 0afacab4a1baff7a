/*
 * Imports the country classes in one pass: a single API request returns a JSON array, and each
 * element's classid, classname, bclassid and bclassname are echoed and copied onto a Qzguojia. The
 * log line pairs the class name with a page path built from the classid. Nothing is saved unless
 * the whole response parses.
 */
package com.yf.system.qianzheng;

import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.server.Server;
import com.yf.system.base.qzguojia.Qzguojia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the country class list from the API, saves each class as a Qzguojia and writes one log
 * line per class.
 */
public class testguojia {
	
	public static void main(String args[]) throws Exception{ 
		// getDateString builds a fixed URL, so this argument does not change the request.
		String sub = getDateString("");
		System.out.println(sub);
		
		
		// A failed fetch yields "", which JSONArray cannot parse. main then throws before any row
		// is created.
		JSONArray jsonArray = new JSONArray(sub);
		// Must run before the first getTripService call in the loop.
		Server.getInstance().setUrl("http://localhost:8080/service/service/");

		String txt = "";
		
			
		for(int a = 0;a < jsonArray.length();a++){
			JSONObject josnobj = (JSONObject) jsonArray.get(a);
			// Each element must have all four keys as strings, or getString throws and stops the
			// loop.
			String classid = josnobj.getString("classid");
			String classname = josnobj.getString("classname");
			String bclassid = josnobj.getString("bclassid");
			String bclassname = josnobj.getString("bclassname");
			
			System.out.println("classid=="+classid);
			System.out.println("classname=="+classname);
			System.out.println("bclassid=="+bclassid);
			System.out.println("bclassname=="+bclassname);
			
			Qzguojia qzguojia = new Qzguojia();
			qzguojia.setClassid(classid);
			qzguojia.setName(classname);
			qzguojia.setBclassid(bclassid);
			qzguojia.setBclassname(bclassname);
			Server.getInstance().getTripService().createQzguojia(qzguojia);
			
			
			
			txt = "";
			// For example, classname "A" with classid "12" gives "A
			// index!toqzbycont.jspx?c_id=12".
			txt = classname+" index!toqzbycont.jspx?c_id="+classid;
			
            WriteLog.write("qz",txt);
			
		}
		
		
		System.out.println("OK");
		
	}
	
	public static String getDateString(String depCityCode){
		
		
		String urltemp = "";
    	
    	int ran = (int)((Math.random()*99999)+1);
    	String ranText = ran+"";
    	
    	
    	urltemp = "http://www.ailvxing.com/e/api/?type=1&bid=1";
		try {
			
			URL url = new URL(urltemp);
			
			URLConnection connection = url.openConnection();
			connection.setDoOutput(true);
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream(); 
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream,"utf-8"));
			
			// readLine removes line breaks, so the array text is joined into one line before
			// parsing.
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
