/*
 * Requests pricing for one cached itinerary key from the configured host and prints each price
 * entry of the reply. main stamps the request with the current time, URL-encodes the JSON into the
 * getPricing path, sends it as a GET and passes the reply text to jieJson. jieJson reads the same
 * header and bodyResponse envelope as the order query, then loops over priceInfos, printing five
 * fields per entry on one line.
 */
package com.json;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class PricingJson {
	public static void main(String[] args) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Calendar calendar = Calendar.getInstance();

		String startDate = sdf.format(calendar.getTime());// 当前时间

		String url = "http://"+ConfigurationInterFace.getValue("otaHost")+"/1.0/pricing/getPricing/";
		String sub = "";
		sub += "{\"OTAAirRoot\":{";
		sub += "\"OTAAirHeader\":{\"timeStamp\":\""
				+ startDate
				+ "\",\"account\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD_HASH\",\"subAccount\":\"\"},";
		// keys is an array of cacheKey objects; the single key sent ends in _ORD-ADT like the
		// cacheKey values in JsonTest's sample policies. The array closes here, and the next
		// statement closes bodyRequest, OTAAirBody, OTAAirRoot and the outer object.
		sub += "\"OTAAirBody\":{\"bodyRequest\":{\"keys\":[{\"cacheKey\":\"b11b7281aff44dc19cdf45d146f0666c_ORD-ADT\"}]";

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
		System.out.println("     结果描述: " + msgInfo);

		System.out.println("      价格信息组： ");
		JSONArray priceInfos = bodyResponse.getJSONArray("priceInfos");
		// Each entry must carry all five fields, since getString throws on a missing one. Fields
		// print in the order netFareTotal, tax, type, commission, cacheKey, whatever their order
		// in the reply.
		for (int i = 0; i < priceInfos.size(); i++) {

			String netFareTotal = priceInfos.getJSONObject(i).getString("netFareTotal");
			System.out.print("          票面净结价含税 " + netFareTotal);

			String tax = priceInfos.getJSONObject(i).getString("tax");
			System.out.print("  税费合计: " + tax);

			String type = priceInfos.getJSONObject(i).getString("type");
			System.out.print("  旅客类型: " + type);

			String commission = priceInfos.getJSONObject(i).getString("commission");
			System.out.print("  代理费 " + commission);

			String cacheKey = priceInfos.getJSONObject(i).getString("cacheKey");
			System.out.println("  av查询返回结果的行程中的cacheKey: " + cacheKey);

		}

	}
}
