/*
 * Fills in the traffic guide text of each stored scenic spot. main loads all Spotmes rows through
 * the remote trip service, sends one signed XML traffic-info request per spot keyed by its outid,
 * and passes each reply with its Spotmes to readStringXmlOut. The parser prints the reply header
 * and the scenery's id, coordinates and traffic text. It then writes only the traffic text back
 * into that Spotmes and saves it with updateSpotmesIgnoreNull. The request is built the same way
 * as the price request, differing only in service name and body.
 */
package com.yf.tongcheng;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.server.Server;
import com.yf.system.base.spotmes.Spotmes;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GetSceneryTrafficInfo {

	public static void main(String[] args) {
		// This has to run before any trip service call, since every call below goes through this
		// singleton.
		Server.getInstance().setUrl(ConfigurationInterFace.getValue("url"));//使用远程连接,连接 总服务器

		List<Spotmes> list = Server.getInstance().getTripService().findAllSpotmes(" where 1=1  ", " ORDER BY ID ", -1, 0);
		
		//调用接口得到返回xml
		String url = "http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx";
		String ret = "";
		for(int i = 0; i < list.size(); i++) {
			//得到时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); // 设置时间格式
			Calendar calendar = Calendar.getInstance(); // 当前时间
			// The same timestamp string is used for signing and for the header, so the two agree.
			String reqTime = sdf.format(calendar.getTime()); // 格式化输出

			// 2.生成<service>节点hashtable（用于生成签名）
			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("version", "20111128102912");
			ht.put("accountId", "YOUR_ACCOUNT_ID");
			ht.put("accountKey", "YOUR_ACCOUNT_KEY");
			ht.put("serviceName", "GetSceneryTrafficInfo");
			ht.put("reqTime", reqTime);

			// 3.生成完整xmp（根据<service>，包含<header>和<body>）
			String sub = "";
			sub = sub + "<?xml version='1.0' encoding='utf-8'?><request><header>";
			sub = sub + "<version>"+ ht.get("version")+ "</version>";
			sub = sub + "<accountID>" + ht.get("accountId") + "</accountID>";
			sub = sub + "<serviceName>" + ht.get("serviceName") + "</serviceName>";

			try {
				// If signing throws, the trace is printed and the request goes out without a
				// digitalSign element.
				sub = sub + "<digitalSign>" + SignUtil.createDigitalSign(ht) + "</digitalSign>";
			} catch (Exception e) {
				e.printStackTrace();
			}
			sub = sub + "<reqTime>" + ht.get("reqTime") + "</reqTime>";
			sub = sub + "</header><body>";

			// The body holds the single element sceneryId, with no other query options.
			sub = sub + "<sceneryId>"+ list.get(i).getOutid() +"</sceneryId>";
			
			sub = sub + "</body></request>";
			
			System.out.println(" sub : "+sub);
			//调用接口得到返回xml
			url = "http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx";
			ret = "";
			ret = SignUtil.ChaService(url, sub);

			System.out.println("返回的xml：  "+ret);
			
			// The reply is parsed with the spot it was requested for, so the traffic text is saved
			// onto the right record.
			readStringXmlOut(ret,list.get(i));
		}

		System.out.println("-----------------------------------------------------------------over---------------------------------------------------------------------");
	}
	
	/**
	 * 读取返回的xml
	 * @param ret
	 */
	public static void readStringXmlOut(String ret,Spotmes spotmes) {
		Document doc = null; 
		try { 
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); // 禁止DOCTYPE，防止外部实体
			doc = reader.read(new StringReader(ret)); // 将字符串转为XML 
			Element rootElt = doc.getRootElement(); // 获取根节点 
			System.out.println("根节点 ："+rootElt.getName()); // 拿到根节点的名称
			Element header = rootElt.element("header"); 
			
			String actionCode = header.element("actionCode").getTextTrim();
			System.out.println("应答标识 ： "+actionCode);
			String rspType = header.element("rspType").getTextTrim();
			System.out.println("应答/错误类型 ： "+rspType);
			String rspCode = header.element("rspCode").getTextTrim();
			System.out.println("应答/错误代码 ： "+rspCode);
			String rspDesc = header.element("rspDesc").getTextTrim();
			System.out.println("应答/错误描述 ： "+rspDesc);
			String rspTime = header.element("rspTime").getTextTrim();
			System.out.println("应答时间 ： "+rspTime);
			
			Element body = rootElt.element("body"); 
			// Only one scenery element is read from the body. If it is missing, the call ends in
			// the catch and this spot is left unchanged.
			Element scenery = body.element("scenery"); 
					System.out.println("景点交通指南 : ");
					
					String sceneryId = scenery.element("sceneryId").getTextTrim();
					System.out.println("   景点Id ： "+sceneryId);
					String longitude = scenery.element("longitude").getTextTrim();
					System.out.println("   景点经度 ： "+longitude);
					String latitude = scenery.element("latitude").getTextTrim();
					System.out.println("   景点纬度 ： "+latitude);
					
					String traffic = scenery.element("traffic").getTextTrim();
					System.out.println("   交通指南 ： "+traffic);
					
					// Only traffic is copied into the record; longitude and latitude are printed
					// but not stored. The record saved is the one loaded in main with just this
					// field changed.
					spotmes.setTraffic(traffic);
					Server.getInstance().getTripService().updateSpotmesIgnoreNull(spotmes);
		} catch (Exception e) { 
			// A failure for one spot is only printed, and main moves on to the next.
			e.printStackTrace(); }
	} 
}
