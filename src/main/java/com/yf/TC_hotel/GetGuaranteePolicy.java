/*
 * Sends a signed XML request for the GetGuaranteePolicy service for one room type and arrival
 * date, prints the reply, then parses it and prints the header status and every booking policy it
 * lists. main fills a Hashtable with version, account and request-time entries. getGuaranteePolicy
 * adds serviceName to that same table, signs it and returns the raw response, which xmldom4j
 * walks. Parsed values go only to standard output.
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
 *    获取酒店包含的担保政策
 */
public class GetGuaranteePolicy {

	public static void main(String[] args) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		// The same reqTime is both written into the header and passed to the signature call.
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS"));
		
		String xml = getGuaranteePolicy(ht);
		
		xmldom4j(xml);
	}
	
	public static String getGuaranteePolicy(Hashtable<String, String> ht){
		
		// Writes into the caller's table, so the table handed to the signature call below holds
		// serviceName too.
		ht.put("serviceName", "GetGuaranteePolicy");
		String strRequest = "";
		strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest += "<request>";
		strRequest += "<header>";
		strRequest += "<version>" + ht.get("version") + "</version>";
		// Table values are concatenated unescaped, so they must not contain XML markup characters
		// such as < or &.
		strRequest += "<accountID>" + ht.get("accountId") + "</accountID>";		
		strRequest += "<serviceName>" + ht.get("serviceName") + "</serviceName>";	
		
		try {
			// If signing throws, the trace is printed and the whole digitalSign element is left
			// out, because the append runs only after the call returns.
			strRequest += "<digitalSign>"+General.createDigitalSign(ht, ht.get("serviceName"), ht.get("reqTime"))+"</digitalSign>";
		} catch (Exception e) {
			e.printStackTrace();
		}	
		strRequest += "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest += "</header>";
		
		strRequest += "<body>";
		// The body always sends these fixed roomTypeId and comeDate literals; nothing in ht
		// changes them.
		strRequest += "<roomTypeId>36027</roomTypeId>";	
		strRequest += "<comeDate>2015-4-20</comeDate>";
		strRequest += "</body>";
		
		strRequest += "</request>";
		
		System.out.println("xml:"+strRequest);
		
		String url = "http://tcopenapi.17usoft.com/handlers/hotel/QueryHandler.ashx";
		
		String responseXml = HttpClient.httpPost_code(url, strRequest, "GBK");
		
		// The response is printed and returned unchanged, with no status check here.
		System.out.println(responseXml);
		
		return responseXml;
	}

	public static void xmldom4j(String xml){
		SAXReader reader = new SAXReader();
		// A failed setFeature only prints its trace; parsing still goes ahead with the reader's
		// defaults.
		try {
			// 不解析外部实体
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// This is encoded back in GBK, the charset the reply was read in and its prolog names. A
		// null xml throws NullPointerException.
		InputStream is = new ByteArrayInputStream(xml.getBytes(Charset.forName("GBK")));
		Document document;
		try {
			document = reader.read(is);
			Element rootelt = document.getRootElement();
			// Both iterators yield only direct children of the root with that name.
			Iterator headerIter = rootelt.elementIterator("header");
			Iterator bodyIter = rootelt.elementIterator("body");
			while(headerIter.hasNext()){
				System.out.println("---------header---------");
				Element recordEle = (Element)headerIter.next();
				// Only these three header fields are read; a missing child gives null, which
				// prints as the text null.
				String rspType = recordEle.elementTextTrim("rspType");
				String rspCode = recordEle.elementTextTrim("rspCode");
				String rspDesc = recordEle.elementTextTrim("rspDesc");
				System.out.println("rspType:"+rspType);
				System.out.println("rspCode:"+rspCode);
				System.out.println("rspDesc:"+rspDesc);
				System.out.println();
			}
			// This banner prints once even when the reply has no body element.
			System.out.println("--------body--------");
			while(bodyIter.hasNext()){
				Element recordEle = (Element)bodyIter.next();
				// Printed once for each body element, before any of its lists are read.
				System.out.println("--------hotelBookPolicyList-------");
				Iterator hotelBookPolicyListIter  = recordEle.elementIterator("hotelBookPolicyList");
				while(hotelBookPolicyListIter .hasNext()){
					Element hotelBookPolicyListEle = (Element)hotelBookPolicyListIter.next();
					Iterator hotelBookPolicyIter = hotelBookPolicyListEle.elementIterator("hotelBookPolicy");
					// Printed once per list, before its policies, so an empty list still shows
					// this banner.
					System.out.println("----------hotelBookPolicy---------");
					while(hotelBookPolicyIter.hasNext()){
						Element hotelBookPolicyEle = (Element)hotelBookPolicyIter.next();
						
						// Policies are nested as body, then hotelBookPolicyList, then
						// hotelBookPolicy; each policy prints seven fields with no blank line
						// between policies.
						String danBaoType = hotelBookPolicyEle.elementTextTrim("danBaoType");
						String description = hotelBookPolicyEle.elementTextTrim("description");
						String isTomorrow = hotelBookPolicyEle.elementTextTrim("isTomorrow");
						String lastCancelTime = hotelBookPolicyEle.elementTextTrim("lastCancelTime");
						String lastChangeTime = hotelBookPolicyEle.elementTextTrim("lastChangeTime");
						String overRooms = hotelBookPolicyEle.elementTextTrim("overRooms");
						String payRate = hotelBookPolicyEle.elementTextTrim("payRate");
						System.out.println("danBaoType:"+danBaoType);										
						System.out.println("description:"+description);
						System.out.println("isTomorrow:"+isTomorrow);
						System.out.println("lastCancelTime:"+lastCancelTime);
						System.out.println("lastChangeTime:"+lastChangeTime);
						System.out.println("overRooms:"+overRooms);
						System.out.println("payRate:"+payRate);
					}
				}

			}
		} catch (DocumentException e) {
			// A parse failure prints its trace, leaving only what was printed before it.
			e.printStackTrace();
		}
	}

}
