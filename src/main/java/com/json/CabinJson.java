/*
 * Sends one cabin-availability query to the OTA host and prints the parsed reply. main stamps the
 * request with the current local time and builds the OTAAirRoot JSON envelope by string
 * concatenation. It URL-encodes that envelope as the last path segment of a GET and hands the raw
 * response text to jieJson. jieJson walks OTAAirRoot to OTAAirHeader, then to OTAAirBody and
 * bodyResponse, printing each field under a Chinese label, and then loops over cabinInfos.
 */
package com.json;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CabinJson {

	public static void main(String args[]) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		String startDate = sdf.format(calendar.getTime());
		// The host comes from the otaHost configuration key. The trailing slash matters because
		// the encoded JSON is appended directly after it.
		String url = "http://"+ConfigurationInterFace.getValue("otaHost")+"/1.0/cabin/";
		String sub="";
		sub+="{\"OTAAirRoot\":{";
		sub+="\"OTAAirHeader\":{\"timeStamp\":\""+startDate+"\",\"account\":\"agent@account.example\",\"password\":\"YOUR_PASSWORD_HASH\",\"subAccount\":\"\"},";
		// cacheKey and the single cabinInfos entry (airline, cabin, origin, destination, departure
		// date) are fixed values.
		sub+="\"OTAAirBody\":{\"bodyRequest\":{\"cacheKey\":\"5c0445c52b53489db821d22728852982_ORD-CNN\",\"cabinInfos\":[{\"airLine\":\"CA\",\"cabin\":\"L\",";
		sub+="\"odInfos\":{\"originLocationCode\":\"pek\",\"destinationLocationCode\":\"fra\",\"departureDate\":\"2015-05-11\"}}]";
		// These four braces close bodyRequest, OTAAirBody, OTAAirRoot and the outer object, in
		// that order.
		sub+="}}}}";
		
		System.out.println(startDate);
		String ret="";
		ret = HttpClient.httpget(url+URLEncoder.encode(sub), "UTF-8");
		// The logged request shows sub unencoded, so it differs from the URL actually sent.
		System.out.println("发出的请求："+url+sub);
		System.out.println("返回的json是："+"  "+ret);
		
		System.out.println("解析开始");
		jieJson( ret);
		
		
	}
	
	public static void   jieJson(String jsonString){
		// Every lookup below uses getString or getJSONObject, which throw when a key is missing,
		// so a reply lacking any expected field stops the printout at that point.
		JSONObject jb= JSONObject.fromObject(jsonString);
		System.out.println("OTAAirRoot: ");
		JSONObject OTAAirRoot  = jb.getJSONObject("OTAAirRoot");
		System.out.println("  OTAAirHeader： ");
		JSONObject OTAAirHeader  = OTAAirRoot.getJSONObject("OTAAirHeader"); 
		String timeStamp  =OTAAirHeader.getString("timeStamp"); 
		System.out.println("    timeStamp: "+timeStamp); 
		
		System.out.println("  OTAAirBody： ");
		JSONObject OTAAirBody  = OTAAirRoot.getJSONObject("OTAAirBody");
		System.out.println("    bodyResponse： ");
		JSONObject bodyResponse  = OTAAirBody.getJSONObject("bodyResponse"); 
		String msgCode   = bodyResponse.getString("msgCode");
		System.out.print("      结果编码: "+msgCode);
		String msgInfo   = bodyResponse.getString("msgInfo");
		System.out.print("     结果描述: "+msgInfo);
		String cacheKey   = bodyResponse.getString("cacheKey");
		System.out.print("   舱位验证时传入的cacheKey: "+cacheKey);
		String cabinMinCount   = bodyResponse.getString("cabinMinCount");
		System.out.println("   cacheKey对应的行程最小舱位数: "+cabinMinCount);
		
		System.out.println("      航班舱位组信息： ");
		JSONArray cabinInfos  = bodyResponse.getJSONArray("cabinInfos");
		
		// Each element is fetched again by index for every field. Because destination is printed
		// with print rather than println, the next entry's airline continues on the same line.
		for (int i=0 ; i<cabinInfos.size(); i++){
			String airLine  = cabinInfos.getJSONObject(i).getString("airLine"); 
			System.out.print("          航班号 "+airLine);
			
			String cabin  = cabinInfos.getJSONObject(i).getString("cabin"); 
			System.out.print("  舱位: "+cabin);
			
			String number  = cabinInfos.getJSONObject(i).getString("number"); 
			System.out.println("  舱位剩余数量: "+number);
			
			System.out.println("          旅行OD信息: ");
			JSONObject odInfos  = cabinInfos.getJSONObject(i).getJSONObject("odInfos"); 
 			String originLocationCode =odInfos.getString("originLocationCode"); 	
 			System.out.print("            出发地 "+originLocationCode);
 			
 			String destinationLocationCode =odInfos.getString("destinationLocationCode"); 	
 			System.out.print("  目的地 "+destinationLocationCode);

		} 
		
	}
	
	

}
