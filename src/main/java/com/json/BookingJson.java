/*
 * Sends one fixed booking request for a single passenger to the OTA service and prints the parsed
 * reply. main builds the request JSON by concatenation with the current timestamp and literal
 * passenger data, URL-encodes it onto the booking path and calls HttpClient.httpget. jieJson then
 * prints the header timestamp, result code and message, order number, PNR, and each returned
 * passenger's passengerId and ID.
 */
package com.json;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class BookingJson {
	public static void main(String[] args) {
		
		SimpleDateFormat  sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		String startDate=sdf.format(calendar.getTime());
		/**
		 * 接口地址
		 */
		String url="http://"+ConfigurationInterFace.getValue("otaHost")+"/1.0/booking/";
		/**
		 * json内容
		 */
		String sub="";//json串	
		sub+="{\"OTAAirRoot\":{";
		sub+="\"OTAAirHeader\":{\"timeStamp\":\""+startDate+"\",\"account\":\"demo.account@mail.example\",\"password\":\"YOUR_PASSWORD\",\"subAccount\":\"\"},";
		// passengerInfos is an array holding one passenger, and the text after the underscore in
		// avkey repeats the passengerId and passengerType set on the next line.
		sub+="\"OTAAirBody\":{\"bodyRequest\":{\"passengerInfos\":[{\"avkey\":\"7df2c838b3444e8aa11674912eb392ac_ORD-ADT\",\"firstName\":\"mei\",\"lastName\":\"li\",\"sex\":\"F\",\"birthday\":\"1986-11-12\",\"country\":\"CHN\",";
		sub+="\"passengerId\":\"ORD\",\"passengerType\":\"ADT\",\"IDType\":\"P\",\"issueCountry\":\"CHN\",\"ID\":\"123456\",\"expiryDate\":\"2019-11-12\",\"phone\":\"10000000000\",";
		sub+="\"frequentType\":\"CA\",\"frequentId\":\"\",";
		// residentialInfo is nested inside the passenger object, so its closing }}] ends
		// residentialInfo, the passenger and the array, in that order.
		sub+="\"residentialInfo\":{\"arriveCountry\":\"USA\",\"arriveCity\":\"NewYork\",\"arriveFullAddress\":\"\",\"arriveZipCode\":\"\",\"departCountry\":\"CHN\",\"departCity\":\"Beijing\",\"departFullAddress\":\"\",\"departZipCode\":\"\"}}],";
		sub+="\"remark\":\"\",\"returnUrl\":\"\",\"cancelDate\":\"2014-09-10\"";
		// Four closing braces shut bodyRequest, OTAAirBody, OTAAirRoot and the outer object;
		// AvJson needs five because of its extra searchRQ level.
		sub+="}}}}";
		System.out.println(startDate);
		String ret="";
		// Same transport as AvJson: the JSON is form-encoded in the default charset and appended
		// to the path.
		ret=HttpClient.httpget(url+URLEncoder.encode(sub),"UTF-8");
		System.out.println("发出的请求："+url+sub);
		System.out.println("返回的json是：  "+ret);
		System.out.println("解析开始");
		jieJson(ret);
	}
	/**
	 * 解析返回的json串
	 */
	public static void jieJson(String jsonString)
	{	
		
		// As in AvJson, a missing key in the reply throws (a passenger's "id" aside), and msgCode
		// is not checked before bookingInfo is read.
		JSONObject jb=JSONObject.fromObject(jsonString);
		System.out.println("OTAAirRoot: ");
		JSONObject   OTAAirRoot= jb.getJSONObject("OTAAirRoot");
		//OTAAirHeader
		System.out.println("  OTAAirHeader： ");
		JSONObject   OTAAirHeader= OTAAirRoot.getJSONObject("OTAAirHeader");
		String  timeStamp=OTAAirHeader.getString("timeStamp");
		System.out.println("    timeStamp: "+timeStamp);
		
		//OTAAirBody
		System.out.println("  OTAAirBody： ");
		JSONObject   OTAAirBody= OTAAirRoot.getJSONObject("OTAAirBody");
		System.out.println("    bodyResponse： ");
		JSONObject   bodyResponse= OTAAirBody.getJSONObject("bodyResponse");
		String msgCode=bodyResponse.getString("msgCode");
		System.out.print("      结果编码: "+msgCode);
		String msgInfo=bodyResponse.getString("msgInfo");
		System.out.println("     结果描述: "+msgInfo);
		System.out.println("        订单信息： ");
		JSONObject   bookingInfo= bodyResponse.getJSONObject("bookingInfo");
		String orderNo=bookingInfo.getString("orderNo");
		System.out.print("          订单编号: "+orderNo);
		String pnr=bookingInfo.getString("pnr");
		System.out.println("  PNR: "+pnr);
		System.out.println("        旅客身份信息： ");
		// The reply key is the singular passengerInfo, unlike passengerInfos in the request, and
		// each entry must carry passengerId and ID.
		JSONArray   passengerInfo=bookingInfo.getJSONArray("passengerInfo");
		for(int a=0;a<passengerInfo.size();a++)
		{
			// The result is discarded. An entry without "id" gives "" here instead of throwing.
			passengerInfo.getJSONObject(a).optString("id");
			String passengerId=passengerInfo.getJSONObject(a).getString("passengerId");
			System.out.print("          旅客编码: "+passengerId);
			String ID=passengerInfo.getJSONObject(a).getString("ID");
			System.out.println("  旅客证件号: "+ID);
		}

	}
}
