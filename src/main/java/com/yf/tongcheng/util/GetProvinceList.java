/*
 * Builds a signed XML request for the GetProvinceList service, posts it through
 * SignUtil.ChaService, prints the reply and then parses it. main fills one Hashtable with the
 * header values, and that same table feeds both the XML header and the signer, so every key has to
 * be in place before the sign call. readStringXmlOut reads the reply's header fields, then walks
 * each province element, printing its fields and saving it as a Spotticketcity through the trip
 * service of Server. Any exception while parsing or saving ends the walk and only prints a stack
 * trace.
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

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 获取使用同程系统中所有的省份列表
 *	GetProvinceList
 */
public class GetProvinceList {

	public static void main(String[] args){
		//系统当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Calendar calendar = Calendar.getInstance();
		// reqTime has millisecond precision from the pattern above. The one string goes both into
		// the table that is signed and into the reqTime element, so the two always match.
		String reqTime = sdf.format(calendar.getTime());
		
		// accountKey is put in the table but never written into the XML. It only reaches the
		// request through SignUtil.createDigitalSign, which is given the whole table.
		Hashtable<String,String> ht = new Hashtable<String,String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		ht.put("serviceName", "GetProvinceList");
		ht.put("reqTime", reqTime);

		/********************************* 组装 XML 请求报文 **********************************/
		String sub = "";
		sub += "<?xml version='1.0' encoding='utf-8'?>";
		sub += "<request>";
		sub += "<header>";		
		sub += "<version>"+ht.get("version")+"</version>";
		sub += "<accountID>"+ht.get("accountId")+"</accountID>";
		sub += "<serviceName>"+ht.get("serviceName")+"</serviceName>";
		try {
			// If signing throws, only the stack trace is printed and the request is still sent,
			// with no digitalSign element in the header.
			sub += "<digitalSign>"+SignUtil.createDigitalSign(ht)+"</digitalSign>";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sub += "<reqTime>"+ht.get("reqTime")+"</reqTime>";
		sub += "</header>";
		// GetProvinceList takes no parameters, so the body stays empty.
		sub += "<body></body>";
		sub += "</request>";
		/******************************* 组装 XML 请求报文 over **********************************/
		
		/******************************** 发送同程请求 **********************************/
		System.out.println(" sub : "+sub);
		String url = "http://tcopenapi.17usoft.com/Handlers/General/AdministrativeDivisionsHandler.ashx";
		// The reply string is handed to the parser exactly as ChaService returns it, with no
		// status check in between.
		String ret = SignUtil.ChaService(url, sub);
		/****************************** 发送同程请求 over ***********************************/
		System.out.println("返回的xml是 ： "+ret);
		
		
		/****************************** 解析返回的xml ★★★★************************** ******/
		readStringXmlOut(ret);
	
	}
	/**
	 * 解析返回的xml
	 * @param ret：返回的xml
	 */
	public static void readStringXmlOut(String ret) {
		 // doc stays null if reading fails, but the catch at the end leaves the method before doc
		 // is used.
		 Document doc=null;   
		 try {   
			 // 将字符串转为XML，不加载外部实体
			 SAXReader reader = new SAXReader();
			 // These three features turn off external general entities, external parameter
			 // entities and external DTD loading, so the parser does not pull in outside content
			 // named in the reply. A parser that does not know a feature throws, and the outer
			 // catch turns that into a printed trace.
			 reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			 reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			 doc = reader.read(new StringReader(ret));
		  
	        Element rootElt = doc.getRootElement(); // 获取根节点   
	        System.out.println("根节点 ："+rootElt.getName()); // 拿到根节点的名称   
	          
	        Element header = rootElt.element("header");   
	          
	        // dom4j's element() returns null when the child is missing. A reply lacking
	        // actionCode, rspType, rspCode, rspDesc or rspTime therefore throws a
	        // NullPointerException here, and no province is saved.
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
	          
	          
	        ////////////////////////////////////// 以上是解析返回报文的头文件，通用部分   
	        Element body = rootElt.element("body");   
	          
	        // An error reply without body or provinceList fails on this line, and the catch ends
	        // the method before the loop starts.
	        Element provinceList = body.element("provinceList");   
	          
	        System.out.print("省列表 : ");   
	        // totalCount is only printed. The loop is driven by the province elements actually
	        // present, not by this attribute.
	        String totalCount = provinceList.attributeValue("totalCount");   
	        System.out.println("省数量 : "+totalCount);   
	        // elementIterator returns only direct children named province, in document order. The
	        // raw Iterator is why each item is cast to Element.
	        Iterator iter = provinceList.elementIterator("province");   
	        while (iter.hasNext()) {   
	        	Element province = (Element) iter.next();   
	        	
	        	System.out.print("省 : ");   
	        	  
	        	String id = province.element("id").getTextTrim();
	  	        System.out.print("   省ID ： "+id); 
	  	        
	  	      String name = province.element("name").getTextTrim();
		        System.out.print("   省名字 ： "+name);
		        
		        String enName = province.element("enName").getTextTrim();
			    System.out.print("   英文名字 ： "+enName);
			    
			    String prefixLetter = province.element("prefixLetter").getTextTrim();
			    System.out.println("   首字母 ： "+prefixLetter);

			    // Each province becomes one Spotticketcity: id goes to outid, enName to pinyin and
			    // prefixLetter to param1. type is 1 and the parent fields are fixed at "1" and
			    // "1,0" for every row.
			    Spotticketcity spotticketcity = new Spotticketcity();
        		spotticketcity.setOutid(id);
        		spotticketcity.setName(name);
        		spotticketcity.setPinyin(enName);
        		spotticketcity.setType(1l);
        		spotticketcity.setParam1(prefixLetter);
        		spotticketcity.setParentid("1");
        		spotticketcity.setParentidstr("1,0");
        		// 初始化接入服务端地址
				Server.getInstance().setUrl("http://127.0.0.1:8080/service/service/");
				// The record is sent to the service at the URL set just above. If any create call
				// throws, the loop stops, and provinces after that one are not saved.
				Server.getInstance().getTripService().createSpotticketcity(spotticketcity);
			  }
	          
	          
	    }  
	    catch (Exception e) {   
	    	// Failures are only printed, so callers of readStringXmlOut get no signal that parsing
	    	// or saving stopped early.
	    	e.printStackTrace();   
	    }   
	}
}
