/*
 * Sends a signed XML request for the GetChangedHotelId service and prints the reply, then parses
 * it and prints the header status and each changed hotel's id and date range. main fills a
 * Hashtable with version, account and request-time entries. getChangedHotelId adds serviceName to
 * that same table, signs it and returns the raw response, which xmldom4j walks. Parsed values go
 * only to standard output.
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
 *    获取发生变化的hotelId
 */
public class GetChangedHotelId {

	public static void main(String[] args) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		// The same reqTime is both written into the header and passed to the signature call.
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS"));
		
		String xml = getChangedHotelId(ht);
		
		xmldom4j(xml);
	}
	
	public static String getChangedHotelId(Hashtable<String, String> ht){
		// Writes into the caller's table, so the table handed to the signature call below holds
		// serviceName too.
		ht.put("serviceName", "GetChangedHotelId");
		String strRequest = "";
		strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest += "<request>";
		strRequest += "<header>";
		// Table values are concatenated unescaped, so they must not contain XML markup characters
		// such as < or &.
		strRequest += "<version>" + ht.get("version") + "</version>";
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
		// The body always carries this fixed beginTime literal; nothing in ht changes it.
		strRequest += "<beginTime>2015-04-20 10:40:54.645</beginTime>";		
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
		// Encoded back in GBK, the charset the reply was read in and its prolog names. A null xml
		// throws NullPointerException here.
		InputStream is = new ByteArrayInputStream(xml.getBytes(Charset.forName("GBK")));
		Document document;
		try {
			document = reader.read(is);
			Element rootelt = document.getRootElement();
			// Both iterators yield only direct children of the root with that name, so a reply
			// without them prints no header block.
			Iterator headerIter = rootelt.elementIterator("header");
			Iterator bodyIter = rootelt.elementIterator("body");
			while(headerIter.hasNext()){
				System.out.println("---------header---------");
				Element recordEle = (Element)headerIter.next();
				// elementTextTrim gives null for a missing child, which prints as the text null.
				String actionCode = recordEle.elementTextTrim("actionCode");
				String rspType = recordEle.elementTextTrim("rspType");
				String rspCode = recordEle.elementTextTrim("rspCode");
				String rspDesc = recordEle.elementTextTrim("rspDesc");
				String rspTime = recordEle.elementTextTrim("rspTime");
				System.out.println("actionCode:"+actionCode);
				System.out.println("rspType:"+rspType);
				System.out.println("rspCode:"+rspCode);
				System.out.println("rspDesc:"+rspDesc);
				System.out.println("rspTime:"+rspTime);
				System.out.println();
			}
			// This banner prints once even when the reply has no body element.
			System.out.println("--------body--------");
			while(bodyIter.hasNext()){
				Element recordEle = (Element)bodyIter.next();
				// Hotels are nested as body, then hotelIdList, then hotel; each hotel prints its
				// three fields and a blank line.
				Iterator hotelIdListIter  = recordEle.elementIterator("hotelIdList");
				while(hotelIdListIter .hasNext()){
					Element hotelIdListEle = (Element)hotelIdListIter.next();
					Iterator hotelIdIter = hotelIdListEle.elementIterator("hotel");
					while(hotelIdIter.hasNext()){
						Element hotelEle = (Element)hotelIdIter.next();
						
						String hotelId = hotelEle.elementTextTrim("hotelId");
						String beginDate = hotelEle.elementTextTrim("beginDate");
						String endDate = hotelEle.elementTextTrim("endDate");						
						System.out.println("hotelId:"+hotelId);										
						System.out.println("beginDate:"+beginDate);
						System.out.println("endDate:"+endDate);
						System.out.println();										
					}
				}

			}
		} catch (DocumentException e) {
			// A parse failure prints its trace, leaving only what was printed before it.
			e.printStackTrace();
		}
	}

}
