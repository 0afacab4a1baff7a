/*
 * Builds a chargeAgent payment request for a fixed order and prints the raw reply. A second JSON
 * envelope, shaped like a successful result, is nested URL-encoded inside the request's returnUrl.
 * The whole request is then URL-encoded again as the GET path segment, so the inner text is
 * encoded twice on the wire. jieJson reads msgCode and msgInfo out of a reply of this shape.
 */
package com.json;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONObject;

public class ChargeAgentJson {

	public static void main(String args[]) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		String startDate = sdf.format(calendar.getTime());
		String url = "http://"+ConfigurationInterFace.getValue("otaHost")+"/1.0/payment/chargeAgent/";
		// PNR holds the JSON envelope with a success code and empty order fields. It is appended
		// URL-encoded to the end of returnUrl.
		String PNR="";
		PNR+="{\"OTAAirRoot\":{";
		// This inner header carries only the timestamp, without the account fields of the outer
		// request.
		PNR+="\"OTAAirHeader\":{\"timeStamp\":\""+startDate+"\"},";
		PNR+="\"OTAAirBody\":{\"bodyRequest\":{\"msgCode\":\"CAE_00000\",\"msgInfo\":\"SUCCESS\",\"orderNo\":\"\",\"sellNo\":\"\",\"tradeStatus\":\"\",\"totalFee\":\"\"";
		PNR+="}}}}";
		
		String sub="";
		sub+="{\"OTAAirRoot\":{";
		sub+="\"OTAAirHeader\":{\"timeStamp\":\""+startDate+"\",\"account\":\"agent@account.example\",\"password\":\"YOUR_PASSWORD_HASH\",\"subAccount\":\"\"},";
		// billType and orderNo sit beside returnUrl in bodyRequest. The URL string is closed right
		// after the encoded PNR text.
		sub+="\"OTAAirBody\":{\"bodyRequest\":{\"orderNo\":\"T140909000004\",\"billType\":\"1\",\"returnUrl\":\"192.168.1.12:8082/pnr/rt/"+URLEncoder.encode(PNR)+"\"";
		
		sub+="}}}}";
		
		System.out.println(startDate);
		String ret="";
		// sub already contains the encoded PNR, and encoding it again turns each % into %25, so a
		// brace that became %7B inside returnUrl travels as %257B.
		ret = HttpClient.httpget(url+URLEncoder.encode(sub), "UTF-8");
		System.out.println("发出的请求："+url+sub);
		System.out.println("返回的json是："+"  "+ret);
		
		System.out.println("解析开始");
		
		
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
		// getString throws if msgCode or msgInfo is absent, so a bodyResponse without these fields
		// ends parsing with an exception.
		JSONObject bodyResponse  = OTAAirBody.getJSONObject("bodyResponse"); 
		String msgCode   = bodyResponse.getString("msgCode");
		System.out.print("      结果编码: "+msgCode);
		String msgInfo   = bodyResponse.getString("msgInfo");
		System.out.println("     结果描述: "+msgInfo);
		
	}
	
	

}
