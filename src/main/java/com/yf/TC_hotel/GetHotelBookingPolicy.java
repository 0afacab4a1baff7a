/*
 * Sends one GetHotelBookingPolicy query to the hotel open API and prints the parsed reply. main
 * fills a Hashtable with version, account values and a request time. getHotelBookingPolicy adds
 * serviceName to that same table, builds the request XML by string concatenation, signs it through
 * General.createDigitalSign and posts it. xmldom4j then parses the returned text and prints the
 * header status fields and every hotelBookingPolicy entry under body. The table is the only state
 * the steps share, so reqTime must already be in it before the request is built.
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

public class GetHotelBookingPolicy {
	public static void main(String[] args) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		// accountKey is never written into the XML; it travels only inside ht, which is handed
		// whole to General.createDigitalSign.
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		// reqTime is read once and reused for both the signature call and the reqTime element, so
		// the two always match within one request.
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS"));
		String xml=getHotelBookingPolicy(ht);
		xmldom4j(xml);
		
	}

	/**
	 * Mutates the caller's table by putting serviceName, replacing any earlier value. Keys missing
	 * from ht come back from get as null and are concatenated as the text null.
	 */
	public static String getHotelBookingPolicy(Hashtable<String, String> ht) {
		ht.put("serviceName", "GetHotelBookingPolicy");
		String strRequest = "";
		strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest += "<request>";
		strRequest += "<header>";
		strRequest += "<version>" + ht.get("version") + "</version>";
		strRequest += "<accountID>" + ht.get("accountId") + "</accountID>";
		strRequest += "<serviceName>" + ht.get("serviceName") + "</serviceName>";
		try {
			// If signing throws, the stack trace is printed and the += never completes, so the
			// request goes out with no digitalSign element at all rather than an empty one.
			strRequest += "<digitalSign>"
					+ General.createDigitalSign(ht, ht.get("serviceName"),
							ht.get("reqTime")) + "</digitalSign>";
		} catch (Exception e) {
			e.printStackTrace();
		}
		strRequest += "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest += "</header>";
		strRequest += "<body>";
		// The body values are fixed in code, so every call sends the same roomTypeId, comeDate and
		// pricePolicyId whatever ht holds.
		strRequest += "<roomTypeId>42146</roomTypeId>";
		strRequest += "<comeDate>2015-4-20</comeDate>";
		strRequest += "<pricePolicyId>1652592</pricePolicyId>";
		strRequest += "</body>";
		strRequest += "</request>";
		System.out.println("xml:" + strRequest);
		String url = "http://tcopenapi.17usoft.com/handlers/hotel/QueryHandler.ashx";
		// The raw reply is returned unchanged; if httpPost_code returns null, xmldom4j would throw
		// at getBytes.
		String responseXml = HttpClient.httpPost_code(url, strRequest, "GBK");
		System.out.println(responseXml);
		return responseXml;
	
	}
	/**
	 * Returns nothing. A null xml throws NullPointerException at getBytes before parsing starts.
	 */
	public static void xmldom4j(String xml){
		SAXReader reader = new SAXReader();
		// 禁止加载外部实体
		try {
			// If the parser rejects one of these features, the SAXException is printed, the
			// remaining setFeature calls in this block are skipped, and parsing continues with the
			// reader's defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// The response string is re-encoded as GBK bytes, the same charset name used for the post,
		// and the reader parses from that byte stream.
		InputStream inputStream=new ByteArrayInputStream(xml.getBytes(Charset.forName("GBK")));
		try {
			Document document = reader.read(inputStream);
			Element rootElement = document.getRootElement();
			// elementIterator matches only direct children of the root with that name, so nested
			// header or body elements are ignored and repeated ones are each visited.
			Iterator headerIterator=rootElement.elementIterator("header");//遍历header节点
			Iterator bodyIterator=rootElement.elementIterator("body");//遍历body节点
			while(headerIterator.hasNext()){
				System.out.println("---------header---------");
				Element elements=(Element) headerIterator.next();
				// elementTextTrim yields null for a missing child, so an absent field prints as
				// rspType:null instead of failing.
				String rspType=elements.elementTextTrim("rspType");
				String rspCode=elements.elementTextTrim("rspCode");
				String rspDesc=elements.elementTextTrim("rspDesc");
				System.out.println("rspType:"+rspType);
				System.out.println("rspCode:"+rspCode);
				System.out.println("rspDesc:"+rspDesc);
				System.out.println();
			}
			// This banner is printed once even when the response has no body element.
			System.out.println("--------body--------");
			while(bodyIterator.hasNext()){	
				Element elements=(Element) bodyIterator.next();
				// Each body may hold several hotelBookingPolicy children, and each one prints the
				// same sixteen fields in turn.
				Iterator iterator=elements.elementIterator("hotelBookingPolicy");
				System.out.println("--------hotelBookingPolicy-------");
				while(iterator.hasNext()){
					Element element=(Element) iterator.next();
					String payType=element.elementTextTrim("payType");
					String payFirstDayFlag=element.elementTextTrim("payFirstDayFlag");
					String payRate=element.elementTextTrim("payRate");
					String fullYearFlag=element.elementTextTrim("fullYearFlag");
					String beginDate=element.elementTextTrim("beginDate");
					String endDate=element.elementTextTrim("endDate");
					String fullDayFlag=element.elementTextTrim("fullDayFlag");
					String overTime=element.elementTextTrim("overTime");
					String overRoomsFlag=element.elementTextTrim("overRoomsFlag");
					String weekDate=element.elementTextTrim("weekDate");
					String cancelDays=element.elementTextTrim("cancelDays");
					String cancelTime=element.elementTextTrim("cancelTime");
					String changeDays=element.elementTextTrim("changeDays");
					String changeTime=element.elementTextTrim("changeTime");
					String bookingPolicyDes=element.elementTextTrim("bookingPolicyDes");
					String cancelPolicyDes=element.elementTextTrim("cancelPolicyDes");
					System.out.println("payType:"+payType);
					System.out.println("payFirstDayFlag:"+payFirstDayFlag);
					System.out.println("payRate:"+payRate);
					System.out.println("fullYearFlag:"+fullYearFlag);
					System.out.println("beginDate:"+beginDate);
					System.out.println("endDate:"+endDate);
					System.out.println("fullDayFlag:"+fullDayFlag);
					System.out.println("overTime:"+overTime);
					System.out.println("overRoomsFlag:"+overRoomsFlag);
					System.out.println("weekDate:"+weekDate);
					System.out.println("cancelDays:"+cancelDays);
					System.out.println("cancelTime:"+cancelTime);
					System.out.println("changeDays:"+changeDays);
					System.out.println("changeTime:"+changeTime);
					System.out.println("bookingPolicyDes:"+bookingPolicyDes);
					System.out.println("cancelPolicyDes:"+cancelPolicyDes);
				}
							
			}
		} catch (DocumentException e) {
			// Only reader.read throws this, and it does so before any printing, so a malformed
			// response produces just this stack trace and no header or body output.
			e.printStackTrace();
		
		}
	}
	

}
