/*
 * Builds a GetHotelTrafficInfo request from header values held in a Hashtable, posts it over HTTP
 * and prints parts of the XML reply. main fills the version, account and request-time entries.
 * getHotelTrafficInfo then adds serviceName to the same table, signs the header and assembles the
 * message. xmldom4j parses the returned string with dom4j and prints the header status fields and
 * every traffic entry in the body. Because the table is shared and changed in place, serviceName
 * and reqTime must both be in it before the signature is computed.
 */
package com.yf.TC_hotel;

import com.yf.system.atom.interticket.HttpClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 第三方交通信息查询请求
 * 
 * @see #getHotelTrafficInfo(Hashtable)
 */
public class GetHotelTrafficInfo {

	/**
	 * Runs one query end to end; reqTime is read once here, so the signature and the reqTime
	 * element below carry the same timestamp.
	 */
	public static void main(String[] args) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		
		ht.put("version", "20111128102912");//版本号
		ht.put("accountId", "YOUR_ACCOUNT_ID");//合作商在同程的唯一身份 ID
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");//合作商登录密钥
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS"));//发起请求时间
		
		String xml = getHotelTrafficInfo(ht);
		xmldom4j(xml);
	}
	/**
	 * 第三方交通信息查询请求
	 */
	public static String getHotelTrafficInfo(Hashtable<String, String> ht) {
		
		// Written into the caller's table, so the signing call below sees this key and it stays in
		// the table after the method returns.
		ht.put("serviceName", "GetHotelTrafficInfo");//服务名称
		
		String strRequest = "";
		// 报文头部分

		strRequest+= "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest+= "<request>";
		strRequest+= "<header>";
		// Header values are pasted in as-is with no escaping, so they must not contain XML markup
		// characters such as <, > or &.
		strRequest+= "<version>" + ht.get("version") + "</version>";
		strRequest+= "<accountID>" + ht.get("accountId") + "</accountID>";
		strRequest+= "<serviceName>" + ht.get("serviceName") + "</serviceName>";
		
		try {
			// The signature is derived from the whole table plus the service name and request
			// time; if signing throws, only the stack trace is printed and the header is sent
			// without a digitalSign element.
			strRequest+= "<digitalSign>" + General.createDigitalSign(ht, ht.get("serviceName"), ht.get("reqTime")) + "</digitalSign>";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//发起请求时间
		strRequest+= "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest+= "</header>";

		// 报文体
		strRequest+= "<body>";
		strRequest+= "<hotelId>1194</hotelId>";//同程网酒店 ID
		strRequest+= "</body>";
		
		strRequest+= "</request>";
		System.out.println("xml:" + strRequest);

		String resultXML = "";
		String url = "http://tcopenapi.17usoft.com/handlers/hotel/QueryHandler.ashx";
		// The reply text is returned unparsed; main hands it to xmldom4j.
		resultXML = HttpClient.httpPost_code(url, strRequest,"GBK");
		System.out.println(resultXML);
		return resultXML;
	}

	public static void xmldom4j(String xml) {
		SAXReader reader = new SAXReader(); 
		try {
			// 禁止 DOCTYPE，防止外部实体注入
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// Encoded back in GBK, the charset the reply was read in and the one it declares, so
			// non-ASCII text is read as sent.
			Document document = reader.read(new ByteArrayInputStream(xml.getBytes(Charset.forName("GBK"))));
			Element rootElement = document.getRootElement();
			// 获取子节点
			Iterator headerIterator = rootElement.elementIterator("header");// 获取子节点
			// Both iterators cover only direct children of the root, so a reply with no header or
			// body element prints nothing for that part.
			Iterator bodyIterator = rootElement.elementIterator("body");// 获取子节点

			while (headerIterator.hasNext()) {
				System.out.println("---------header---------");  
				Element elements = (Element) headerIterator.next();
				// elementTextTrim yields null when the child is missing, which the prints below
				// show as "null".
				String actionCode = elements.elementTextTrim("actionCode");// 获取子节点值
				String rspType = elements.elementTextTrim("rspType");// 获取子节点值
				String rspCode = elements.elementTextTrim("rspCode");// 获取子节点值
				String rspDesc = elements.elementTextTrim("rspDesc");// 获取子节点值
				String rspTime = elements.elementTextTrim("rspTime");// 获取子节点值

				System.out.println("actionCode:" + actionCode);// 获取子节点内容
				System.out.println("rspType:" + rspType);// 获取子节点内容
				System.out.println("rspCode:" + rspCode);// 获取子节点内容
				System.out.println("rspDesc:" + rspDesc);// 获取子节点内容
				System.out.println("rspTime:" + rspTime);// 获取子节点内容
				System.out.println();
			}

			System.out.println("--------body--------");  
			while (bodyIterator.hasNext()) {
				Element elements = (Element) bodyIterator.next();
				//获取所有交通信息
				Iterator trafficInfoListIterator = elements.elementIterator("trafficInfoList");// 获取子节点
				while (trafficInfoListIterator.hasNext()) {
					Element trafficInfoListElement = (Element) trafficInfoListIterator.next();
					Iterator trafficInfoIterator = trafficInfoListElement.elementIterator("trafficInfo");// 获取子节点
					while (trafficInfoIterator.hasNext()) {
						Element trafficInfolement = (Element) trafficInfoIterator.next();
						
						String startLocation = trafficInfolement.elementTextTrim("startLocation");// 获取子节点值
						String locationName = trafficInfolement.elementTextTrim("locationName");// 获取子节点值
						String arrivalWay = trafficInfolement.elementTextTrim("arrivalWay");// 获取子节点值
						String distance = trafficInfolement.elementTextTrim("distance");// 获取子节点值
						
						System.out.println("startLocation:" + startLocation);// 获取子节点内容
						System.out.println("locationName:" + locationName);// 获取子节点内容
						System.out.println("arrivalWay:" + arrivalWay);// 获取子节点内容
						System.out.println("distance:" + distance);// 获取子节点内容
						System.out.println();
					}
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
}
