/*
 * Builds an XML query for one hotel's image list, sends it, and prints the parsed reply to
 * standard output. main fills a Hashtable with version, account and request-time entries.
 * getHotelImageList adds the service name, assembles a signed header and a fixed body, and returns
 * the raw reply string, which main hands to xmldom4j. The table is shared state: the request time
 * stored in it feeds both the signature call and the reqTime element, so it must be set before the
 * request is built. xmldom4j walks the header and then the body, echoing each field it finds.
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
 * 类功能描述：根据酒店ID获取酒店图片列表
 */
public class GetHotelImageList {
	
	public static void main(String[] args) {
		
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		// The time is captured once here so the value passed to the signing call and the value
		// sent in reqTime are identical; reading the clock again later could make them differ.
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS"));
		
		String xml = getHotelImageList(ht);
		
		xmldom4j(xml);

	}
	
	/**
	 * 获取酒店图片列表http连接方式
	 */
	public static String getHotelImageList(Hashtable<String, String> ht){
		
		// Writes into the caller's table, so the caller sees serviceName afterwards, and
		// createDigitalSign receives this same table with the entry already present.
		ht.put("serviceName", "GetHotelImageList");
		
		String strRequest = "";
		
		strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest += "<request>";
		strRequest += "<header>";
		// Hashtable.get returns null for an absent key and string concatenation turns it into
		// text, so a table without "version" yields <version>null</version> rather than an error.
		strRequest += "<version>" + ht.get("version") + "</version>";
		strRequest += "<accountID>" + ht.get("accountId") + "</accountID>";
		strRequest += "<serviceName>" + ht.get("serviceName") + "</serviceName>";
		
		try{
			// If signing throws, the trace is printed and the request goes out with no digitalSign
			// element at all, keeping the other header fields.
			strRequest += "<digitalSign>" + General.createDigitalSign(ht, ht.get("serviceName"), ht.get("reqTime")) + "</digitalSign>";
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		strRequest += "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest += "</header>";
		
		// The body does not read the table: hotel 1194, page 1 and page size 10 are fixed, so
		// asking for another hotel or page means changing these lines.
		strRequest += "<body>";		
		strRequest += "<hotelId>1194</hotelId>";
		strRequest += "<page>1</page>";
		strRequest += "<pageSize>10</pageSize>";		
		strRequest += "</body>";
		

		strRequest += "</request>";
		
		System.out.println("xml:" +strRequest);		
		
		String url = "http://tcopenapi.17usoft.com/handlers/hotel/QueryHandler.ashx";
		
		// Whatever httpPost_code returns for this URL, request and "GBK" argument is printed and
		// passed back unchanged.
		String body = HttpClient.httpPost_code(url, strRequest, "GBK");
		System.out.println(body);
		
		return body;
	}
	
	/**
	 * 获取酒店图片列表dom4j解析
	 */
	public static void xmldom4j(String xml){
		
		SAXReader reader = new SAXReader();
		// 禁止DOCTYPE，防止外部实体注入
		try{
			// If the feature cannot be set, the trace is printed and parsing still goes ahead
			// without it.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}catch(SAXException e){
			e.printStackTrace();
		}
		InputStream in = null;
		// A null xml throws NullPointerException here, outside both try blocks, so it reaches the
		// caller instead of being printed.
		byte[] b = xml.getBytes(Charset.forName("GBK"));	
		in = new ByteArrayInputStream(b);
		try{
			Document document =reader.read(in);
			Element root = document.getRootElement();
			// Both iterators are taken from the root before either loop runs; a reply with no
			// header or no body simply skips that loop.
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
			// This banner prints once, even when the reply has no body element.
			System.out.println("--------body--------");
			while(bodyIt.hasNext()){
				Element body = bodyIt.next();
				Iterator<Element> hotelImageListIt = body.elementIterator("hotelImageList");
				// Within each body, every hotelImageList is printed before any extInfoOfImageList,
				// whatever their order in the reply.
				Iterator<Element> extInfoOfImageListIt = body.elementIterator("extInfoOfImageList");
				while(hotelImageListIt.hasNext()){					
					Element hotelImageListEle = hotelImageListIt.next();
					// Paging values come from attributes, not child elements; attributeValue gives
					// null for a missing attribute, which prints as "null".
					String page = hotelImageListEle.attributeValue("page");
					String pageSize = hotelImageListEle.attributeValue("pageSize");
					String totalPage = hotelImageListEle.attributeValue("totalPage");
					String totalCount = hotelImageListEle.attributeValue("totalCount");
					String imgBaseUrl = hotelImageListEle.attributeValue("imgBaseUrl");
					System.out.println("page:" + page);
					System.out.println("pageSize:" + pageSize);
					System.out.println("totalPage:" + totalPage);
					System.out.println("totalCount" + totalCount);
					System.out.println("imgBaseUrl:" + imgBaseUrl);
					System.out.println();					
					Iterator<Element> hotelImageIt = hotelImageListEle.elementIterator("hotelImage");
					while(hotelImageIt.hasNext()){
						Element	hotelImageEle = hotelImageIt.next();
						String imageId = hotelImageEle.elementTextTrim("imageId");
						String imageName = hotelImageEle.elementTextTrim("imageName");
						String imageUrl = hotelImageEle.elementTextTrim("imageUrl");
						System.out.println("imageId:" + imageId);
						System.out.println("imageName:" + imageName);
						System.out.println("imageUrl:" + imageUrl);
						System.out.println();
					}
				}
				while(extInfoOfImageListIt.hasNext()){				
					Element extInfoOfImageListEle = extInfoOfImageListIt.next();
					String imageBaseUrl = extInfoOfImageListEle.elementTextTrim("imageBaseUrl");
					System.out.println("imageBaseUrl:" + imageBaseUrl);
					System.out.println();					
					Iterator<Element> sizeCodeListIt = extInfoOfImageListEle.elementIterator("sizeCodeList");
					while(sizeCodeListIt.hasNext()){
						System.out.println("-----sizeCodeList-----");						
						Element sizeCodeListEle = sizeCodeListIt.next();
						Iterator<Element> sizeCodeIt = sizeCodeListEle.elementIterator("sizeCode");
						while(sizeCodeIt.hasNext()){							
							Element sizeCodeEle = sizeCodeIt.next();
							// getText keeps surrounding whitespace, unlike the elementTextTrim
							// calls used for the other fields.
							String sizeCode = sizeCodeEle.getText();
							System.out.println("sizeCode:" + sizeCode);
						}
					}
					System.out.println();					
					Iterator<Element> sizeCodeListWatermarkIt = extInfoOfImageListEle.elementIterator("sizeCodeListWatermark");
					while(sizeCodeListWatermarkIt.hasNext()){
						System.out.println("------sizeCodeListWatermark------");						
						Element sizeCodeListWatermarkEle = sizeCodeListWatermarkIt.next();
						Iterator<Element> sizeCodeIt = sizeCodeListWatermarkEle.elementIterator("sizeCode");
						while(sizeCodeIt.hasNext()){							
							Element sizeCodeEle = sizeCodeIt.next();
							String sizeCode = sizeCodeEle.getText();
							System.out.println("sizeCode:" + sizeCode);
						}
					}
				}
				
			}
		}catch(DocumentException e){
			// A reply that is not well-formed or that carries a DOCTYPE fails in read, so nothing
			// from the document is printed, only this trace.
			e.printStackTrace();
		}
		
	}

}
