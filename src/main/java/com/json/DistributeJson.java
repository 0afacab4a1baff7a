/*
 * Sends a distribute payment request for a fixed order and prints the reply's result code, message
 * and net order total. main fills the header like the other samples and puts sellNo, orderNo,
 * billType and returnUrl in bodyRequest. It sends the envelope URL-encoded in the GET path and
 * calls jieJson on the response.
 */
package com.json;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONObject;

public class DistributeJson {

	public static void main(String args[]) {
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			String startDate = sdf.format(calendar.getTime());
			String url = "http://"+ConfigurationInterFace.getValue("otaHost")+"/1.0/payment/distribute/";
			String sub="";
			sub+="{\"OTAAirRoot\":{";
			sub+="\"OTAAirHeader\":{\"timeStamp\":\""+startDate+"\",\"account\":\"agent@account.example\",\"password\":\"YOUR_PASSWORD_HASH\",\"subAccount\":\"\"},";
			// sellNo is sent empty and returnUrl as the literal "1", unlike the chargeAgent
			// request, which embeds a full callback URL.
			sub+="\"OTAAirBody\":{\"bodyRequest\":{\"sellNo\":\"\",\"orderNo\":\"T140909000004\",\"billType\":\"1\",\"returnUrl\":\"1\"}";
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

		// netFareTotal is read from bodyResponse itself rather than from a nested price list, and
		// getString throws if it is absent.
		String netFareTotal   = bodyResponse.getString("netFareTotal");
		System.out.println("   订单净结价 "+netFareTotal); 

		
	}
	

}
