/*
 * Sends one fixed flight-availability search to the OTA service and prints the parsed reply to
 * standard output. main stamps the request header with the current local time, builds the request
 * JSON by string concatenation, URL-encodes it onto the service path and sends it with
 * HttpClient.httpget. The raw reply goes to jieJson. jieJson walks OTAAirRoot, OTAAirBody and
 * bodyResponse, and for each AVInfos entry prints its availability rows, segments, fares,
 * policies, summary fields and embedded rule request. Nothing is returned or kept.
 */
package com.json;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class AvJson {
	
	/**
	 * Takes no arguments: the host comes from the otaHost configuration value and every search
	 * criterion is a literal below, so changing the search means editing those strings.
	 */
	public static void main(String[] args) {
		
		// One timestamp string is both sent in the header and printed, and the pattern yields
		// local time to the second with no zone.
		SimpleDateFormat  sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		String startDate=sdf.format(calendar.getTime());
		/**
		 * 接口地址
		 */
		String url="http://"+ConfigurationInterFace.getValue("otaHost")+"/1.0/av/";
		/**
		 * json内容
		 */
		String sub="";//json串	
		// The JSON is built by hand, so braces must balance: the closing line shuts searchRQ,
		// bodyRequest, OTAAirBody, OTAAirRoot and the outer object, five in all, and a field added
		// after odType needs a leading comma.
		sub+="{\"OTAAirRoot\":{";
		sub+="\"OTAAirHeader\":{\"timeStamp\":\""+startDate+"\",\"account\":\"demo.account@mail.example\",\"password\":\"YOUR_PASSWORD\",\"subAccount\":\"\"},";
		// Economy cabin with one child (CNN) and one adult (ADT); the quantities are sent as
		// strings, not numbers.
		sub+="\"OTAAirBody\":{\"bodyRequest\":{\"cabinPref\":{\"code\":\"ECONOMY\"},\"travelerAvail\":{\"passengerTypeQuantity\":[{\"type\":\"CNN\",\"quantity\":\"1\"},{\"type\":\"ADT\",\"quantity\":\"1\"}]},";
		// One origin-destination pair tagged rph 01, direct flights only; further legs would go in
		// as more objects in the odInfos array.
		sub+="\"searchRQ\":{\"directFlightsOnly\":\"true\",\"odInfos\":[{\"rph\":\"01\",\"originLocationCode\":\"pek\",\"destinationLocationCode\":\"fra\",\"departureDate\":\"2015-04-21\"}],";
		sub+="\"odType\":\"01\"";
		sub+="}}}}}";
		System.out.println(startDate);
		String ret="";
		// The JSON becomes part of the URL path after form encoding in the platform default
		// charset, so { turns into %7B, a double quote into %22 and a space into +.
		ret=HttpClient.httpget(url+URLEncoder.encode(sub),"UTF-8");
		// Shows sub unencoded, so this is readable JSON rather than the exact URL that was sent.
		System.out.println("发出的请求："+url+sub);
		System.out.println("返回的json是：  "+ret);
		System.out.println("解析开始");
		// A reply that does not parse as a JSON object makes jieJson throw, after the raw reply
		// has already been printed.
		jieJson(ret);
	}
	/**
	 * 解析返回的json串
	 */
	public static void jieJson(String jsonString)
	{	
		
		// Each getJSONObject, getJSONArray and getString below throws if its key is absent, so the
		// walk stops at the first missing field instead of skipping it.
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
		System.out.println("      AVInfos： ");
		// msgCode is only printed and AVInfos is read whatever the code says, so an error reply
		// that lacks AVInfos ends in an exception here.
		JSONArray AVInfos=bodyResponse.getJSONArray("AVInfos");
		// Each entry prints in a fixed order: avMap, segMap, personMap, policys, summary fields,
		// rule, then advancePurchase.
		for (int i =0;i < AVInfos.size();i++){
			System.out.println("        AV信息： ");
			JSONArray  avMap=AVInfos.getJSONObject(i).getJSONArray("avMap");
			for(int a=0;a<avMap.size();a++)
			{
				String no=avMap.getJSONObject(a).getString("no");
				// print keeps one row's fields on a single line, and only the last field of each
				// group calls println.
				System.out.print("          行程编号: "+no);
				String departure=avMap.getJSONObject(a).getString("departure");
				System.out.print("  出发地三字码: "+departure);
				String arrival=avMap.getJSONObject(a).getString("arrival");
				System.out.print("  到达地三字码: "+arrival);
				String departureDate=avMap.getJSONObject(a).getString("departureDate");
				System.out.print("  出发日期: "+departureDate);
				String arrivalDate=avMap.getJSONObject(a).getString("arrivalDate");
				System.out.println("  到达日期: "+arrivalDate);
				
			}
			System.out.println("        行程表： ");
			JSONArray  segMap=AVInfos.getJSONObject(i).getJSONArray("segMap");
			for(int a=0;a<segMap.size();a++)
			{
				String no=segMap.getJSONObject(a).getString("no");
				System.out.println("          行程编号: "+no);
				System.out.println("          行程段集合： ");
				// Each segMap entry holds its own segs array, so one itinerary number can list
				// several segments.
				JSONArray  segs=segMap.getJSONObject(a).getJSONArray("segs");
				for(int b=0;b<segs.size();b++)
				{
					String segrph=segs.getJSONObject(b).getString("segrph");
					System.out.print("            航段标识: "+segrph);
					String airLine=segs.getJSONObject(b).getString("airLine");
					System.out.print("  航空公司: "+airLine);
					String equipment=segs.getJSONObject(b).getString("equipment");
					System.out.print("  机型: "+equipment);
					String fltNo=segs.getJSONObject(b).getString("fltNo");
					System.out.print("  航班号: "+fltNo);
					String departureAirport=segs.getJSONObject(b).getString("departureAirport");
					System.out.print("  出发机场三字码: "+departureAirport);
					String arrivalAirport=segs.getJSONObject(b).getString("arrivalAirport");
					System.out.print("  到达机场三字码: "+arrivalAirport);
					String departureDate=segs.getJSONObject(b).getString("departureDate");
					System.out.print("  出发日期: "+departureDate);
					String departureTime=segs.getJSONObject(b).getString("departureTime");
					System.out.print("  出发时间: "+departureTime);
					String duration=segs.getJSONObject(b).getString("duration");
					System.out.print("  飞行时间: "+duration);
					
					String arrivalDate=segs.getJSONObject(b).getString("arrivalDate");
					System.out.print("  到达日期: "+arrivalDate);
					String arrivalTime=segs.getJSONObject(b).getString("arrivalTime");
					System.out.print("  到达时间: "+arrivalTime);
					String cabin=segs.getJSONObject(b).getString("cabin");
					System.out.print("  舱位: "+cabin);
					String cabinNum=segs.getJSONObject(b).getString("cabinNum");
					System.out.println("  舱位剩余数量: "+cabinNum);
					
					System.out.println("            航站楼信息： ");
					// term and avService are read as single objects, not arrays, so each segment
					// needs both, with the keys read below.
					JSONObject   term= segs.getJSONObject(b).getJSONObject("term");
					String dep=term.getString("dep");
					System.out.print("              出发航站楼: "+dep);
					String arr=term.getString("arr");
					System.out.println("  到达航站楼: "+arr);
					
					
					System.out.println("            机上服务信息： ");
					JSONObject   avService= segs.getJSONObject(b).getJSONObject("avService");
					String tv=avService.getString("tv");
					System.out.print("              机上娱乐: "+tv);
					String meal=avService.getString("meal");
					System.out.println("  餐食: "+meal);
					
					
					
				}
			}
			System.out.println("        旅客类型运价信息： ");
			// personMap and policys are separate arrays keyed by type, and nothing here matches
			// them to each other or to the requested passenger types.
			JSONArray  personMap=AVInfos.getJSONObject(i).getJSONArray("personMap");
			for(int a=0;a<personMap.size();a++)
			{
				String type=personMap.getJSONObject(a).getString("type");
				System.out.print("          旅客类型: "+type);
				String baseFare=personMap.getJSONObject(a).getString("baseFare");
				System.out.print("  票面价: "+baseFare);
				String tax=personMap.getJSONObject(a).getString("tax");
				System.out.print("  税费合计: "+tax);
				String commission=personMap.getJSONObject(a).getString("commission");
				System.out.print("  代理费: "+commission);
				String priceSource=personMap.getJSONObject(a).getString("priceSource");
				System.out.println("  priceSource: "+priceSource);
				
			}
			System.out.println("        旅客类型政策信息： ");
			JSONArray  policys=AVInfos.getJSONObject(i).getJSONArray("policys");
			for(int a=0;a<policys.size();a++)
			{
				String type=policys.getJSONObject(a).getString("type");
				System.out.println("          旅客类型: "+type);
				System.out.println("          政策信息： ");
				JSONObject   infos= policys.getJSONObject(a).getJSONObject("infos");
				String id=infos.getString("id");
				System.out.print("            政策标识节点: "+id);
				String baseFare=infos.getString("baseFare");
				System.out.print("  票面价: "+baseFare);
				String tax=infos.getString("tax");
				System.out.print("  税费合计: "+tax);
				String commission=infos.getString("commission");
				System.out.print("  代理费: "+commission);
				
				String netFareTotal=infos.getString("netFareTotal");
				System.out.print("  净结价: "+netFareTotal);
				
				String cacheKey=infos.getString("cacheKey");
				System.out.println("  缓存标识，订票参数: "+cacheKey);
				
			}
			
			String  route=AVInfos.getJSONObject(i).getString("route");
			System.out.print("        行程类型： "+route);
			String  cabinLev=AVInfos.getJSONObject(i).getString("cabinLev");
			System.out.print("  舱位等级： "+cabinLev);
			String  isFly=AVInfos.getJSONObject(i).getString("isFly");
			System.out.print("  是否直飞： "+isFly);
			String  airLine=AVInfos.getJSONObject(i).getString("airLine");
			System.out.print("  主承运航空公司： "+airLine);
			String  connectNum=AVInfos.getJSONObject(i).getString("connectNum");
			System.out.println("  中转次数： "+connectNum);
			
			
			System.out.println("        票规查询串： ");
			// rule carries a whole request envelope of its own, with OTAAirRoot, header and
			// bodyRequest, labelled as the fare-rule query string; its header fields print as
			// received.
			JSONObject   rule= AVInfos.getJSONObject(i).getJSONObject("rule");
			//OTAAirRoot
			System.out.println("          OTAAirRoot： ");
			JSONObject   OTAAirRootrule= rule.getJSONObject("OTAAirRoot");
			//OTAAirHeader
			System.out.println("            OTAAirHeader： ");
			JSONObject   OTAAirHeaderrule= OTAAirRootrule.getJSONObject("OTAAirHeader");
			String  timeStamprule=OTAAirHeaderrule.getString("timeStamp");
			System.out.print("              timeStamp:"+timeStamprule);
			String  account=OTAAirHeaderrule.getString("account");
			System.out.print("  account:"+account);
			String  password=OTAAirHeaderrule.getString("password");
			System.out.println("  password:"+password);
			
			//OTAAirBody
			System.out.println("            OTAAirBody： ");
			JSONObject   OTAAirBodyrule= OTAAirRootrule.getJSONObject("OTAAirBody");
			System.out.println("              bodyRequest： ");
			JSONObject   bodyRequest= OTAAirBodyrule.getJSONObject("bodyRequest");
			String resultType=bodyRequest.getString("resultType");
			System.out.print("                resultType： "+resultType);
			String filingAirlineCode=bodyRequest.getString("filingAirlineCode");
			System.out.print("  承运航司： "+filingAirlineCode);
			String arrivalAirport=bodyRequest.getString("arrivalAirport");
			System.out.print("  到达机场三字码： "+arrivalAirport);
			String departureAirportCode=bodyRequest.getString("departureAirportCode");
			System.out.print("  出发机场三字码： "+departureAirportCode);
			String departureDate=bodyRequest.getString("departureDate");
			System.out.print("  起飞日期： "+departureDate);
			String fareReference=bodyRequest.getString("fareReference");
			System.out.println("  运价基础： "+fareReference);
			System.out.println("                references： ");
			JSONObject   references= bodyRequest.getJSONObject("references");
			String ref1=references.getString("ref1");
			System.out.print("                  ref1： "+ref1);
			String ref2=references.getString("ref2");
			System.out.println("  ref2： "+ref2);
			// advancePurchase comes from the AVInfos entry itself, not from rule, though it prints
			// after the rule block.
			String  advancePurchase=AVInfos.getJSONObject(i).getString("advancePurchase");
			System.out.println("        最晚出票时间： "+advancePurchase);
		
		}
		
	}

}
