/*
 * Fetches, for each locally stored province row, the cities under it from a remote
 * administrative-divisions service and saves each city as a new Spotticketcity row. main loads the
 * rows with C_TYPE 1 and builds one signed XML request per row, keyed by that row's outid. It
 * posts the request through SignUtil.ChaService and passes the reply, with the row's local id, to
 * readStringXmlOut. That method parses the reply and calls createSpotticketcity once per city
 * element.
 */
package com.yf.tongcheng.util;

import com.yf.system.atom.server.Server;
import com.yf.system.base.spotticketcity.Spotticketcity;
import com.yf.tongcheng.SignUtil;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GetCityListByProvinceId {
	public static void main(String[] args) {		
		Server.getInstance().setUrl("http://127.0.0.1:8080/service/service/");
		// Each row with C_TYPE 1 yields exactly one request; an empty result means nothing is
		// sent.
		List<Spotticketcity> list = Server.getInstance().getTripService().findAllSpotticketcity(" where 1=1 and C_TYPE =1", "", -1, 0);
		for (int i=0;i<list.size();i++) {
			//生成requestTime
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			Calendar calendar = Calendar.getInstance();
			// A fresh millisecond-precision timestamp is taken per request, and the same string
			// goes both to the signer and into the reqTime element, so the two agree.
			String reqTime=sdf.format(calendar.getTime());
			//生成Hashtable
			Hashtable<String,String> ht = new Hashtable<String,String>();
			ht.put("version","20111128102912");
			ht.put("accountId","YOUR_ACCOUNT_ID");
			// accountKey is placed only in the table handed to createDigitalSign; it is never
			// written into the request XML.
			ht.put("accountKey","YOUR_ACCOUNT_KEY");
			ht.put("serviceName","GetCityListByProvinceId");
			ht.put("reqTime",reqTime);

			//生成sub
			String sub ="";
			sub +="<?xml version='1.0' encoding='utf-8'?><request><header>";
			sub+="<version>"+ht.get("version")+"</version>";
			sub+="<accountID>"+ht.get("accountId")+"</accountID>";
			sub+="<serviceName>"+ht.get("serviceName")+"</serviceName>";
			try {
				// If signing throws, the whole concatenation is abandoned before assignment, so
				// the request goes out with no digitalSign element at all.
				sub+="<digitalSign>"+SignUtil.createDigitalSign(ht)+"</digitalSign>";
			} catch (Exception ex) {
				ex.printStackTrace();
				
			}
			sub+="<reqTime>"+ht.get("reqTime")+"</reqTime>";
			sub+="</header><body>";
			// The remote outid identifies the province to the service, while the local id is what
			// gets stored as each city's parent below.
			sub+="<provinceId>"+list.get(i).getOutid()+"</provinceId>";
			
			
			
			sub+="</body></request>";
			System.out.println(" sub : "+sub);
			String url="http://tcopenapi.17usoft.com/Handlers/General/AdministrativeDivisionsHandler.ashx/";
			String ret="";
			ret=SignUtil.ChaService(url, sub);
			System.out.println("返回的xml：  "+ret);
			readStringXmlOut(ret, list.get(i).getId());
		}		
	}
	
	/**
	 * Any missing element, such as header, body, cityList or a city field, throws
	 * NullPointerException into the catch. Rows already passed to createSpotticketcity are not
	 * undone here, and the remaining cities are skipped.
	 */
	public static void readStringXmlOut(String ret, long pid) {
		Document doc = null;
		try {
			// 将字符串转为XML，不允许DOCTYPE以防外部实体
			SAXReader reader = new SAXReader();
			// Rejecting any DOCTYPE stops the parser from resolving external entities declared in
			// the reply.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = reader.read(new StringReader(ret));

			Element rootElt = doc.getRootElement(); // 获取根节点
			System.out.println("根节点 ："+rootElt.getName());
			Element header = rootElt.element("header"); 
			
			// The header codes are only printed and nothing branches on them, so an error reply
			// shows up only through missing body elements.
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
			Element cityList = body.element("cityList");	
			System.out.print("城市列表 : ");
			String totalCount = cityList.attributeValue("totalCount");	
			System.out.println("省数量 : "+totalCount);
			
			//城市
			for(Iterator iter = cityList.elementIterator("city"); iter.hasNext();) {
				Element city =(Element) iter.next();
				
				System.out.print("城市 : ");
				
				String id = city.element("id").getTextTrim();
				System.out.print("   城市ID ： "+id);
				
				String name = city.element("name").getTextTrim();				
				System.out.print("   城市名字 ： "+name);
				
				String enName = city.element("enName").getTextTrim();				
				System.out.print("   英文名字 ： "+enName);
				
				String prefixLetter = city.element("prefixLetter").getTextTrim();				
				System.out.println("   首字母 ： "+prefixLetter);
				
				
				Spotticketcity spotticketcity = new Spotticketcity();
				spotticketcity.setOutid(id);
				spotticketcity.setName(name);
				spotticketcity.setPinyin(enName);
				spotticketcity.setType(2l);
				spotticketcity.setParam1(prefixLetter);
				spotticketcity.setParentid(pid+"");
				// For example, pid 15 gives parent id "15" and the chain "15,1,0".
				spotticketcity.setParentidstr(pid+",1,0");
				Server.getInstance().getTripService().createSpotticketcity(spotticketcity);
				
				
				
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
