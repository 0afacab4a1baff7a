/*
 * Queries orders by number against a host read from configuration and prints the reply as an
 * indented tree. main builds the request JSON by string concatenation, URL-encodes it, appends it
 * to the search/order path, sends it as a GET, then hands the raw reply text to jieJson. jieJson
 * walks OTAAirRoot to the header and bodyResponse, then each ordersInfo entry with its segment and
 * passenger arrays. Any expected key missing from the reply makes its lookup throw, ending the
 * walk at that point.
 */
package com.json;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 订单查询测试
 *
 */
public class OrderJson {
	public static void main(String[] args) {

		// HH is 24-hour, so a request sent at 2:05 pm carries a timeStamp ending 14:05:00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Calendar calendar = Calendar.getInstance();
		String startDate = sdf.format(calendar.getTime());// 当前时间

		String url = "http://"+ConfigurationInterFace.getValue("otaHost")+"/1.0/search/order/";
		String sub = "";
		sub += "{\"OTAAirRoot\":{";
		sub += "\"OTAAirHeader\":{\"timeStamp\":\""
				+ startDate
				+ "\",\"account\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD_HASH\",\"subAccount\":\"\"},";
		// Three order numbers are requested. The next statement appends the brackets closing the
		// orderNos array, bodyRequest, OTAAirBody, OTAAirRoot and the outer object.
		sub += "\"OTAAirBody\":{\"bodyRequest\":{\"orderNos\":[{\"orderNo\":\"T140909000003\"},{\"orderNo\":\"T140909000004\"}"
				+ ",{\"orderNo\":\"T140909000005\"}";
		sub += "]}}}}";

		System.out.println(startDate);

		String ret = "";
		// The whole JSON document travels in the URL path. The request printed below shows it
		// unencoded, not in the form actually sent.
		ret = HttpClient.httpget(url + URLEncoder.encode(sub), "UTF-8");
		System.out.println("发出的请求：" + url + sub);
		System.out.println("返回的json是：  " + ret);
		System.out.println("解析开始");
		
		jieJson(ret);
	}
	
	/**
	 * Prints each level's label before reading it, so the output shows how far parsing got when a
	 * key is absent. For every order it prints number, status, PNR and total, then one line per
	 * segment and one per passenger.
	 */
	public static void jieJson(String jsonString){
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

		System.out.println("      订单信息数组：");
		JSONArray ordersInfo = bodyResponse.getJSONArray("ordersInfo");
		// A reply without ordersInfo throws here, after msgCode and msgInfo are already printed.
		for (int i = 0; i < ordersInfo.size(); i++) {

			String orderNo = ordersInfo.getJSONObject(i).getString("orderNo");
			System.out.print("        订单编号: " + orderNo);

			String orderStatus = ordersInfo.getJSONObject(i).getString("orderStatus");
			System.out.print("   订单状态: " + orderStatus);

			String pnr = ordersInfo.getJSONObject(i).getString("pnr");
			System.out.print("  PNR: " + pnr);

			String netFareTotal = ordersInfo.getJSONObject(i).getString("netFareTotal");
			System.out.println("  订单结算总价: " + netFareTotal);

			System.out.println("        航段组数据： ");
			// orderSegments and orderPasses are objects wrapping the actual arrays, orderSegment
			// and orderPass.
			JSONObject orderSegments = ordersInfo.getJSONObject(i).getJSONObject("orderSegments");

			System.out.println("          航段数组：");

			JSONArray orderSegment = orderSegments.getJSONArray("orderSegment");
			for (int a = 0; a < orderSegment.size(); a++) {

				String departureAirport = orderSegment.getJSONObject(a).getString("departureAirport");
				System.out.print("            出发机场: " + departureAirport);

				String arrivalAirport = orderSegment.getJSONObject(a).getString("arrivalAirport");
				System.out.print("  到达机场: " + arrivalAirport);

				String cabin = orderSegment.getJSONObject(a).getString("cabin");
				System.out.println("  舱位: " + cabin);
			
		}
			
			System.out.println("        旅客组数据： ");
			JSONObject orderPasses = ordersInfo.getJSONObject(i).getJSONObject("orderPasses");

			System.out.println("          旅客数组：");
			
			JSONArray orderPass = orderPasses.getJSONArray("orderPass");
			for (int a = 0; a < orderPass.size(); a++) {
			String firstName = orderPass.getJSONObject(a).getString("firstName");
			System.out.print("            旅客名 "+firstName);
			String lastName = orderPass.getJSONObject(a).getString("lastName");
			System.out.print("  旅客姓 "+lastName);
			
			String ticketNo = orderPass.getJSONObject(a).getString("ticketNo");
			System.out.print("  机票号 "+ticketNo);
			
			String tickStatus = orderPass.getJSONObject(a).getString("tickStatus");
			System.out.print("  机票状态: "+tickStatus);
			
			String ID = orderPass.getJSONObject(a).getString("ID");
			System.out.println("  证件号 "+ID);
			}
		}
	}
}
