/*
 * Requests the pricing of one existing order and prints the price breakdown for each passenger
 * type. main sends the order number in the standard header and body envelope, encoded into the GET
 * path. It passes the reply to jieJson, which prints the result code and message and then each
 * element of priceInfos.
 */
package com.json;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CheckOrderPricingJson {

	public static void main(String args[]) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		String startDate = sdf.format(calendar.getTime());
		String url = "http://"+ConfigurationInterFace.getValue("otaHost")+"/1.0/pricing/checkOrderPricing/";
		String sub="";
		sub+="{\"OTAAirRoot\":{";
		sub+="\"OTAAirHeader\":{\"timeStamp\":\""+startDate+"\",\"account\":\"agent@account.example\",\"password\":\"YOUR_PASSWORD_HASH\",\"subAccount\":\"\"},";
		// The body needs only orderNo, and the inline brace closes bodyRequest, leaving three
		// braces for the rest of the envelope.
		sub+="\"OTAAirBody\":{\"bodyRequest\":{\"orderNo\":\"T140909000003\"}";
		
		sub+="}}}";
		
		System.out.println(startDate);
		String ret="";
		ret = HttpClient.httpget(url+URLEncoder.encode(sub), "UTF-8");
		System.out.println("发出的请求："+url+sub);
		System.out.println("返回的json是："+"  "+ret);
		
		System.out.println("解析开始");
		jieJson( ret);
		
		
	}

	public static void   jieJson(String jsonString){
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
		System.out.println("     结果描述: "+msgInfo);

		System.out.println("      价格信息组： ");
		// getJSONArray throws if priceInfos is missing, while an empty array prints only the
		// heading above.
		JSONArray priceInfos  = bodyResponse.getJSONArray("priceInfos");
		
		// Every field is printed with print rather than println, so all entries run together on
		// one line. Each entry must hold netFareTotal, tax, type and commission, or getString
		// throws.
		for (int i=0 ; i<priceInfos.size(); i++){
			String netFareTotal  = priceInfos.getJSONObject(i).getString("netFareTotal"); 
			System.out.print("          票面净结价含税 "+netFareTotal);
			
			String tax  = priceInfos.getJSONObject(i).getString("tax"); 
			System.out.print("  税费合计: "+tax);
			
			String type  = priceInfos.getJSONObject(i).getString("type"); 
			System.out.print("  旅客类型: "+type);
			
			String commission  = priceInfos.getJSONObject(i).getString("commission"); 
			System.out.print("  代理费 "+commission);
			
			
		}
		
	}
	
	

}
