/*
 * Requests the fare rule for one cached itinerary key and prints the result code, description and
 * rule data. main sends the timestamped request as a URL-encoded GET to the rule path on the
 * configured host. It passes the reply to jieJson, which reads the same OTAAirRoot envelope as the
 * order and pricing queries.
 */
package com.json;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONObject;

/**
 * 运价规则查询
 * 
 */
public class RuleJson {
	public static void main(String[] args) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Calendar calendar = Calendar.getInstance();

		String startDate = sdf.format(calendar.getTime());// 当前时间

		String url = "http://"+ConfigurationInterFace.getValue("otaHost")+"/1.0/rule/";
		String sub = "";
		sub += "{\"OTAAirRoot\":{";
		sub += "\"OTAAirHeader\":{\"timeStamp\":\""
				+ startDate
				+ "\",\"account\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD_HASH\",\"subAccount\":\"\"},";
		// Only cacheKey carries a value. The airline, airport, date and fare reference fields and
		// both references entries are sent as empty strings.
		sub += "\"OTAAirBody\":{\"bodyRequest\":{\"cacheKey\":\"22e4c812430644b0ad263b0160ea1376_ORD-CNN\",\"filingAirlineCode\":\"\""
				+ ",\"arrivalAirport\":\"\",\"departureAirportCode\":\"\",\"departureDate\":\"\",\"fareReference\":\"\"";
		sub += ",\"references\":{\"ref1\":\"\",\"ref2\":\"\"}";

		// Closes bodyRequest, OTAAirBody, OTAAirRoot and the outer object; references was already
		// closed in the previous statement.
		sub += "}}}}";

		System.out.println(startDate);

		String ret = "";
		ret = HttpClient.httpget(url + URLEncoder.encode(sub), "UTF-8");
		System.out.println("发出的请求：" + url + sub);
		System.out.println("返回的json是：  " + ret);
		System.out.println("解析开始");
		jieJson(ret);
	}

	public static void jieJson(String jsonString) {
		JSONObject jb = JSONObject.fromObject(jsonString);
		System.out.println("OTAAirRoot: ");
		JSONObject OTAAirRoot = jb.getJSONObject("OTAAirRoot");

		System.out.println("  OTAAirHeader： ");
		JSONObject OTAAirHeader = OTAAirRoot.getJSONObject("OTAAirHeader");
		String timeStamp = OTAAirHeader.getString("timeStamp");
		System.out.println("    timeStamp: " + timeStamp);

		System.out.println("  OTAAirBody： ");
		JSONObject OTAAirBody = OTAAirRoot.getJSONObject("OTAAirBody");

		System.out.println("    bodyResponse： ");
		JSONObject bodyResponse = OTAAirBody.getJSONObject("bodyResponse");

		String msgCode = bodyResponse.getString("msgCode");// 结果编码
		System.out.print("      结果编码: " + msgCode);

		String msgInfo = bodyResponse.getString("msgInfo");// 结果描述
		System.out.print("     结果描述: " + msgInfo);

		// getString returns the value's text form, so if ruleResultData is an object or array it
		// is printed as JSON text rather than walked.
		String ruleResultData = bodyResponse.getString("ruleResultData");// 票规数据
		System.out.println("   票规数据: " + ruleResultData);

	}
}
