/*
 * Queries details for several hotels in one request and prints the parsed reply. main prepares a
 * Hashtable with version, account and request time. getHotelInfoMulti adds the service name,
 * builds the signed header and a body listing fixed hotel IDs, and returns the raw reply for
 * xmldom4j. The same table feeds both the signature and the header, so reqTime must be present
 * before the request is built. xmldom4j prints the header fields, then for each hotel its fields,
 * business sections and coordinates.
 */
package com.yf.TC_hotel;

import com.yf.system.atom.interticket.HttpClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/** 
 * 类功能描述：根据酒店ID获取酒店信息
 */
public class GetHotelInfoMulti {
	
	public static void main(String[] args) {
		
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		// Captured once so the signed time and the reqTime element carry the same value.
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS"));
		
		String xml = getHotelInfoMulti(ht);
		
		xmldom4j(xml);

	}
	
	/**
	 * 获取酒店信息http连接方式
	 */
	public static String getHotelInfoMulti(Hashtable<String, String> ht){
		
		// Mutates the caller's table; the signing call below reads serviceName from it.
		ht.put("serviceName", "GetHotelInfoMulti");
		
		String strRequest = "";
		
		strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest += "<request>";
		strRequest += "<header>";
		// A missing key gives null from Hashtable.get, which is written into the element as the
		// text "null".
		strRequest += "<version>" + ht.get("version") + "</version>";
		strRequest += "<accountID>" + ht.get("accountId") + "</accountID>";
		strRequest += "<serviceName>" + ht.get("serviceName") + "</serviceName>";
		
		try{
			// On an exception only the trace is printed, and the request is sent without a
			// digitalSign element.
			strRequest += "<digitalSign>" + General.createDigitalSign(ht, ht.get("serviceName"), ht.get("reqTime")) + "</digitalSign>";
		}catch(Exception e){
			e.printStackTrace();
		}
		
		strRequest += "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest += "</header>";
		strRequest += "<body>";
		// The four IDs go as one comma-separated text value; the table plays no part in the body,
		// so changing hotels means editing this string.
		strRequest += "<hotelId>1194,262,8101,8071</hotelId>";
		strRequest += "</body>";		
		strRequest += "</request>";
		
		System.out.println("xml:" +strRequest);
		
		String url = "http://tcopenapi.17usoft.com/handlers/hotel/QueryHandler.ashx";
		
		// The reply is printed and returned exactly as httpPost_code gives it.
		String body = HttpClient.httpPost_code(url, strRequest, "GBK");
		System.out.println(body);
		
		return body;
	}
	
	/**
	 * 获取酒店信息dom4j解析
	 */
	public static void xmldom4j(String xml){
		
		SAXReader reader = new SAXReader();
		// 禁止DOCTYPE，防止外部实体注入
		try{
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}catch(SAXException e){
			e.printStackTrace();
		}
		InputStream in = null;
		// A null xml throws NullPointerException here, before the try, so it propagates to the
		// caller.
		byte[] b = xml.getBytes(Charset.forName("GBK"));	
		in = new ByteArrayInputStream(b);
		try{
			Document document =reader.read(in);
			Element root = document.getRootElement();
			// Header and body are looked up from the root up front; when either is absent its loop
			// runs zero times.
			Iterator<Element>headerIt = root.elementIterator("header");        
			Iterator<Element>bodyIt = root.elementIterator("body");
			while(headerIt.hasNext()){				
				System.out.println("---------header---------");
				Element header = headerIt.next();
				String actionCode = header.elementTextTrim("actionCode");
				String rspType = header.elementTextTrim("rspType");
				String rspCode = header.elementTextTrim("rspCode");
				String rspDesc = header.elementTextTrim("rspDesc");
				String rspTime = header.elementTextTrim("rspTime");
				System.out.println("actionCode:" + actionCode);
				System.out.println("rspType:" + rspType);
				System.out.println("rspCode:" + rspCode);
				System.out.println("rspDesc:" + rspDesc);
				System.out.println("rspTime:" + rspTime);
				System.out.println();
			}
			// Printed once regardless of how many body elements follow.
			System.out.println("--------body--------");
			while(bodyIt.hasNext()){
				Element body = bodyIt.next();
				Iterator<Element> hotelIdListIt = body.elementIterator("hotelIdList");
				while(hotelIdListIt.hasNext()){					
					Element hotelIdListEle = hotelIdListIt.next();
					Iterator<Element> hotelIt = hotelIdListEle.elementIterator("hotel");
					while(hotelIt.hasNext()){
						Element	hotelEle = hotelIt.next();
						String hotelId = hotelEle.elementTextTrim("hotelId");
						String hotelName = hotelEle.elementTextTrim("hotelName");
						String thumbUrl = hotelEle.elementTextTrim("thumbUrl");
						String lowestPrice = hotelEle.elementTextTrim("lowestPrice");
						String address = hotelEle.elementTextTrim("address");
						System.out.println("hotelId:" + hotelId);
						System.out.println("hotelName:" + hotelName);
						System.out.println("thumbUrl:" + thumbUrl);
						System.out.println("lowestPrice:" + lowestPrice);
						System.out.println("address:" + address);
						// Business sections print between the address and the coordinates, each
						// followed by a blank line; a hotel without bizSection goes straight to
						// latitude.
						Iterator<Element> bizSectionIt = hotelEle.elementIterator("bizSection");
						while(bizSectionIt.hasNext()){
							Element bizSectionEle = bizSectionIt.next();
							String bizSectionId = bizSectionEle.elementTextTrim("bizSectionId");
							String bizSectionName = bizSectionEle.elementTextTrim("bizSectionName");
							System.out.println("bizSectionId:" + bizSectionId);
							System.out.println("bizSectionName:" + bizSectionName);
							System.out.println();
						}
						// elementTextTrim returns null for a missing child, so absent coordinates
						// print as "null".
						String latitude = hotelEle.elementTextTrim("latitude");
						String longitude = hotelEle.elementTextTrim("longitude");
						System.out.println("latitude:" + latitude);
						System.out.println("longitude:" + longitude);						
					}
				}				
			}
		}catch(DocumentException e){
			// Malformed XML or a DOCTYPE makes read fail before any document field is printed;
			// only this trace appears.
			e.printStackTrace();
		}		
	}

}
