/*
 * Builds a signed XML request for the room query service, posts it over HTTP with GBK named as the
 * charset, and prints the parsed reply to standard output. main fills a Hashtable with version,
 * account values and a request time, then passes it to getHotelRooms. That method adds the service
 * name, builds the header and a fixed body, and returns the raw reply text, which main hands to
 * xmldom4j. The table is shared state: getHotelRooms writes serviceName into it and then reads it
 * back, so the caller's table is changed by the call. xmldom4j walks the reply tree depth first
 * and only prints; it returns nothing.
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

public class GetHotelRooms {
	/**
	 * Runs one full round trip: build the request, send it, then print the reply; xmldom4j is only
	 * reached after the HTTP call returns.
	 */
	public static void main(String[] args){
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		// The time is formatted down to milliseconds by General.currenttime. The same string goes
		// both into the header and into the signer, so the two always agree.
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS")); 
		String xml = getHotelRooms(ht);
		xmldom4j(xml);
	}

	/**
	 * Expects the keys version, accountId and reqTime. A Hashtable cannot hold null values, so a
	 * missing key makes get return null, and the text "null" is then written into the XML. Returns
	 * whatever text the HTTP call produced.
	 */
	public static String getHotelRooms(Hashtable<String, String> ht){
		// Must be stored before the header lines below read it back; otherwise both the
		// serviceName element and the signer would get null.
		ht.put("serviceName", "GetHotelRooms");
		String strRequest = "";
        strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
        strRequest += "<request>";
        strRequest += "<header>";
        strRequest += "<version>" + ht.get("version") + "</version>";
        strRequest += "<accountID>" + ht.get("accountId") + "</accountID>";
        strRequest += "<serviceName>" + ht.get("serviceName") + "</serviceName>";
        // If createDigitalSign throws, the whole concatenation on this line is abandoned. The
        // request then carries no digitalSign element at all, not even an empty one, and is still
        // sent.
        try{
        strRequest += "<digitalSign>" + General.createDigitalSign(ht, ht.get("serviceName"), ht.get("reqTime")) + "</digitalSign>";
		}catch(Exception e){
			e.printStackTrace();
		};
        // The header elements are emitted in the order they are appended: version, accountID,
        // serviceName, digitalSign, reqTime.
        strRequest += "<reqTime>" + ht.get("reqTime") + "</reqTime>";
        strRequest += "</header>";
        strRequest += "<body>";
        // The body ignores the table entirely, so every call queries the same hotel and stay dates
        // whatever the caller passes; the leading space becomes whitespace text inside body.
        strRequest += " <hotelId>8913</hotelId>";
        strRequest += "<comeDate>2015-4-20</comeDate>"; //入住日期
        strRequest += "<leaveDate>2015-4-25</leaveDate>"; //离店日期
        strRequest += "</body>";
        strRequest += "</request>";
        // The printed request includes the computed signature as well as the account ID.
        System.out.println("xml:" + strRequest);
		// The reply from httpPost_code is printed and then returned without any checks; empty or
		// error text passes straight through to the caller.
		String url = "http://tcopenapi.17usoft.com/handlers/hotel/QueryHandler.ashx";
		//返回的xml
		String reXml = HttpClient.httpPost_code(url, strRequest,"GBK");
        System.out.println(reXml);
		return reXml;
	}
	
	/**
	 * xml must not be null: getBytes would throw a NullPointerException, and only
	 * DocumentException and SAXException are caught here. The method prints only and returns
	 * nothing, so callers get no parsed values back.
	 */
	public static void xmldom4j(String xml){
		 try {
		        SAXReader saxReader = new SAXReader();   
		        // 不解析外部实体
		        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        // If the underlying SAX parser does not recognise any of these feature names,
		        // setFeature throws SAXException. That is caught at the bottom, so nothing is
		        // parsed or printed apart from the stack trace.
		        saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		        // The text is encoded back in GBK, the charset the reply was read in, and the
		        // declaration in the XML then tells the parser how to decode those bytes.
		        // Characters outside ASCII survive because the two agree.
		        InputStream input = new ByteArrayInputStream(xml.getBytes(Charset.forName("GBK")));   
		        // Empty or malformed text makes read throw DocumentException; control jumps to the
		        // catch, and the header and body output is skipped.
		        Document document = saxReader.read(input);//读取XML
		        Element root = document.getRootElement();//得到根节点
		        // elementIterator matches only direct children of the root with that exact name,
		        // so a header or body nested deeper is not found.
		        Iterator header = root.elementIterator("header");//得到header节点的迭代器 
		        Iterator body = root.elementIterator("body");//得到body节点的迭代器 
		        
		        // Each field comes from elementTextTrim. It yields the child's text with
		        // surrounding whitespace removed, or null when the child is missing, so an absent
		        // field prints as "null".
		        while(header.hasNext()){
		        	System.out.println("---------header---------");
		        	 Element elements = (Element) header.next();
		        	 String actionCode = elements.elementTextTrim("actionCode");
		        	 String rspType = elements.elementTextTrim("rspType");
		        	 String rspCode = elements.elementTextTrim("rspCode");
		        	 String rspDesc = elements.elementTextTrim("rspDesc");
		        	 String rspTime = elements.elementTextTrim("rspTime");
		        	 System.out.println("actionCode:" + actionCode);
		        	 System.out.println("rspType:" + rspType);
		        	 System.out.println("rspCode:" + rspCode);
		        	 System.out.println("rspDesc:" + rspDesc);
		        	 System.out.println("rspTime:" + rspTime);
		        	 System.out.println();
		        }
		        // Printed once even when the reply has no body element, so the banner alone does
		        // not show that a body was present.
		        System.out.println("--------body--------");
		        while(body.hasNext()){
		        	Element elements = (Element) body.next();
		        	Iterator hotelInfo = elements.elementIterator("hotelInfo");//得到hotelInfo节点的迭代器
		        	
		        	// This banner is printed for every body, even when it contains no hotelInfo
		        	// element.
		        	System.out.println("---------hotelInfo---------");
		        	while(hotelInfo.hasNext()){
		        		Element hotelInfoelement = (Element) hotelInfo.next();
		        		String hotelId = hotelInfoelement.elementTextTrim("hotelId");
		        		String hotelName = hotelInfoelement.elementTextTrim("hotelName");
		        		String hotelType = hotelInfoelement.elementTextTrim("hotelType");
		        		String hotelCode = hotelInfoelement.elementTextTrim("hotelCode");
		        		String hotelChainId = hotelInfoelement.elementTextTrim("hotelChainId");
		        		System.out.println("hotelId:" + hotelId);
		        		System.out.println("hotelName:" + hotelName);
		        		System.out.println("hotelType:" + hotelType);
		        		System.out.println("hotelCode:" + hotelCode);
		        		System.out.println("hotelChainId:" + hotelChainId);
		        		System.out.println();
		        		
		        	}
		        	
		        	System.out.println("----------hotelRoomList-----------");
		        	// Room lists are siblings of hotelInfo under the same body, so they are walked
		        	// only after all hotelInfo entries of that body have been printed.
		        	Iterator hotelRoomList = elements.elementIterator("hotelRoomList");//得到hotelRoomList节点的迭代器
		        	
		        	while(hotelRoomList.hasNext()){
		        		Element hotelRoomListElement = (Element) hotelRoomList.next();
		        		// Unlike the other levels, a room list's metadata is read from attributes
		        		// rather than child elements; attributeValue returns null for an attribute
		        		// that is absent.
		        		String hotelId = hotelRoomListElement.attributeValue("hotelId");
		        		String imageBaseUrl = hotelRoomListElement.attributeValue("imageBaseUrl");
		        		String page = hotelRoomListElement.attributeValue("page");
		        		String pageSize = hotelRoomListElement.attributeValue("pageSize");
		        		String totalPage = hotelRoomListElement.attributeValue("totalPage");
		        		String totalCount = hotelRoomListElement.attributeValue("totalCount");
		        		System.out.println("hotelId:" + hotelId);
		        		System.out.println("imageBaseUrl:" + imageBaseUrl);
		        		System.out.println("page:" + page);
		        		System.out.println("pageSize:" + pageSize);
		        		System.out.println("totalPage:" + totalPage);
		        		System.out.println("totalCount:" + totalCount);
		        		System.out.println();
		        		
		        		// Nesting walked from here is hotelRoomList, then hotelRoomInfo, then
		        		// pricePolicyList, then pricePolicyInfo, then the continuous and present
		        		// blocks.
		        		Iterator hotelRoomInfo = hotelRoomListElement.elementIterator("hotelRoomInfo");
		        		
		        		while(hotelRoomInfo.hasNext()){
		        			Element hotelRoomInfoElement = (Element) hotelRoomInfo.next();
		        			//-----------------------------------------------房间信息-----------------------------------------------------
		        			String roomTypeId = hotelRoomInfoElement.elementTextTrim("roomTypeId");
		        			String roomName = hotelRoomInfoElement.elementTextTrim("roomName");
		        			String roomCount = hotelRoomInfoElement.elementTextTrim("roomCount");
		        			String bed = hotelRoomInfoElement.elementTextTrim("bed");
		        			String bedWidth = hotelRoomInfoElement.elementTextTrim("bedWidth");
		        			String allowAddBed = hotelRoomInfoElement.elementTextTrim("allowAddBed");
		        			String allowAddBedRemark = hotelRoomInfoElement.elementTextTrim("allowAddBedRemark");
		        			String breakfast = hotelRoomInfoElement.elementTextTrim("breakfast");
		        			String area = hotelRoomInfoElement.elementTextTrim("area");
		        			String floor = hotelRoomInfoElement.elementTextTrim("floor");
		        			String adsl = hotelRoomInfoElement.elementTextTrim("adsl");
		        			String adslRemark = hotelRoomInfoElement.elementTextTrim("adslRemark");
		        			String noSmoking = hotelRoomInfoElement.elementTextTrim("noSmoking");
		        			String ownBath = hotelRoomInfoElement.elementTextTrim("ownBath");
		        			String photoUrl = hotelRoomInfoElement.elementTextTrim("photoUrl");
		        			String adviceAmount = hotelRoomInfoElement.elementTextTrim("adviceAmount");
		        			String roomTypeRemark = hotelRoomInfoElement.elementTextTrim("roomTypeRemark");
		        			String certificateType = hotelRoomInfoElement.elementTextTrim("certificateType");
		        			System.out.println("roomTypeId:" + roomTypeId);
		        			System.out.println("roomName:" + roomName);
		        			System.out.println("roomCount:" + roomCount);
		        			System.out.println("bed:" + bed);
		        			System.out.println("bedWidth:" + bedWidth);
		        			System.out.println("allowAddBed:" + allowAddBed);
		        			System.out.println("allowAddBedRemark:" + allowAddBedRemark);
		        			System.out.println("breakfast:" + breakfast);
		        			System.out.println("area:" + area);
		        			System.out.println("floor:" + floor);
		        			System.out.println("adsl:" + adsl);
		        			System.out.println("adslRemark:" + adslRemark);
		        			System.out.println("noSmoking:" + noSmoking);
		        			System.out.println("ownBath:" + ownBath);
		        			System.out.println("photoUrl:" + photoUrl);
		        			System.out.println("adviceAmount:" + adviceAmount);
		        			System.out.println("roomTypeRemark:" + roomTypeRemark);
		        			System.out.println("certificateType:" + certificateType);
		        			System.out.println();
		        			
		        			// A room may carry several pricePolicyList elements, each holding
		        			// several pricePolicyInfo entries. All of them are printed, nested
		        			// under the room fields above.
		        			Iterator pricePolicyList = hotelRoomInfoElement.elementIterator("pricePolicyList");
		        			
		        			while(pricePolicyList.hasNext()){
		        				//---------------------------价格政策信息----------------------------------------------------
		        				Element pricePolicyListElement = (Element) pricePolicyList.next();
		        				Iterator pricePolicyInfo = pricePolicyListElement.elementIterator("pricePolicyInfo");
		        				
		        				while(pricePolicyInfo.hasNext()){
		        					Element pricePolicyInfoElement = (Element) pricePolicyInfo.next();
		        					// A policy's output is split: these twelve fields print first,
		        					// then its continuous and present blocks, then the remaining
		        					// fields read after those loops.
		        					String policyId = pricePolicyInfoElement.elementTextTrim("policyId");
		        					String policyName = pricePolicyInfoElement.elementTextTrim("policyName");
		        					String roomAdviceAmount = pricePolicyInfoElement.elementTextTrim("roomAdviceAmount");
		        					String roomPrize = pricePolicyInfoElement.elementTextTrim("roomPrize");
		        					String roomBreakfast = pricePolicyInfoElement.elementTextTrim("roomBreakfast");
		        					String roomStatus = pricePolicyInfoElement.elementTextTrim("roomStatus");
		        					String roomUndetermined = pricePolicyInfoElement.elementTextTrim("roomUndetermined");
		        					// The tag is matched by its exact spelling, so a reply that
		        					// spells it differently prints null here.
		        					String roomuUndeterminedTotal = pricePolicyInfoElement.elementTextTrim("roomuUndeterminedTotal");
		        					String roomStatusTotal = pricePolicyInfoElement.elementTextTrim("roomStatusTotal");
		        					String avgAmount = pricePolicyInfoElement.elementTextTrim("avgAmount");
		        					String bookingCode = pricePolicyInfoElement.elementTextTrim("bookingCode");
		        					String advDays = pricePolicyInfoElement.elementTextTrim("advDays");
		        					System.out.println("policyId:" + policyId);
		        					System.out.println("policyName:" + policyName);
		        					System.out.println("roomAdviceAmount:" + roomAdviceAmount);
		        					System.out.println("roomPrize:" + roomPrize);
		        					System.out.println("roomBreakfast:" + roomBreakfast);
		        					System.out.println("roomStatus:" + roomStatus);
		        					System.out.println("roomUndetermined:" + roomUndetermined);
		        					System.out.println("roomuUndeterminedTotal:" + roomuUndeterminedTotal);
		        					System.out.println("roomStatusTotal:" + roomStatusTotal);
		        					System.out.println("avgAmount:" + avgAmount);
		        					System.out.println("bookingCode:" + bookingCode);
		        					System.out.println("advDays:" + advDays);
		        					System.out.println();
		        					
		        					// Any number of continuous blocks per policy are printed in
		        					// document order; with none, nothing is printed for this part.
		        					Iterator continuous = pricePolicyInfoElement.elementIterator("continuous");
		        					
		        					while(continuous.hasNext()){
		        						Element continuousElement = (Element) continuous.next();
		        						String continuousType = continuousElement.elementTextTrim("continuousType");
		        						String continuousDays = continuousElement.elementTextTrim("continuousDays");
		        						String continuousFreeDays = continuousElement.elementTextTrim("continuousFreeDays");
		        						System.out.println("continuousType:" + continuousType);
		        						System.out.println("continuousDays:" + continuousDays);
		        						System.out.println("continuousFreeDays:" + continuousFreeDays);
		        						System.out.println();
		        						
		        					}
		        					
		        					// present blocks are printed after every continuous block of
		        					// the same policy, whatever their order in the reply.
		        					Iterator present = pricePolicyInfoElement.elementIterator("present");
		        					
		        					while(present.hasNext()){
		        						//-----------------------------------赠送信息------------------------
		        						Element presentElement = (Element) present.next();
		        						String presentFlag = presentElement.elementTextTrim("presentFlag");
		        						String description = presentElement.elementTextTrim("description");
		        						String startTime = presentElement.elementTextTrim("startTime");
		        						String endTime = presentElement.elementTextTrim("endTime");
		        						System.out.println("presentFlag:" + presentFlag);
		        						System.out.println("description:" + description);
		        						System.out.println("startTime:" + startTime);
		        						System.out.println("endTime:" + endTime);
		        						System.out.println();
		        					}
		        					// These fields are read only after the child loops finish, so
		        					// in the output they appear below the continuous and present
		        					// blocks of the same policy.
		        					String guaranteeInfo = pricePolicyInfoElement.elementTextTrim("guaranteeInfo");
		        					String guaranteeType = pricePolicyInfoElement.elementTextTrim("guaranteeType");
		        					String policyRemark = pricePolicyInfoElement.elementTextTrim("policyRemark");
		        					String guaranteeFlag = pricePolicyInfoElement.elementTextTrim("guaranteeFlag");
		        					String bookingFlag = pricePolicyInfoElement.elementTextTrim("bookingFlag");
		        					String packageBrief = pricePolicyInfoElement.elementTextTrim("packageBrief");
		        					String surplusRooms = pricePolicyInfoElement.elementTextTrim("surplusRooms");
		        					String deductAmount = pricePolicyInfoElement.elementTextTrim("deductAmount");
		        					String policyType = pricePolicyInfoElement.elementTextTrim("policyType");
		        					String currency = pricePolicyInfoElement.elementTextTrim("currency");
		        					String exchangeRate = pricePolicyInfoElement.elementTextTrim("exchangeRate");
		        					String factorMark = pricePolicyInfoElement.elementTextTrim("factorMark");
		        					System.out.println("guaranteeInfo:" + guaranteeInfo);
		        					System.out.println("guaranteeType:" + guaranteeType);
		        					System.out.println("policyRemark:" + policyRemark);
		        					System.out.println("guaranteeFlag:" + guaranteeFlag);
		        					System.out.println("bookingFlag:" + bookingFlag);
		        					System.out.println("packageBrief:" + packageBrief);
		        					System.out.println("surplusRooms:" + surplusRooms);
		        					System.out.println("deductAmount:" + deductAmount);
		        					System.out.println("policyType:" + policyType);
		        					System.out.println("currency:" + currency);
		        					System.out.println("exchangeRate:" + exchangeRate);
		        					System.out.println("factorMark:" + factorMark);
		        					System.out.println();
		        					
		        				}

		        			}

		        		}
		        	}
		        	
		        	System.out.println("----------extInfoOfImageList-----------");
		        	// Image data sits beside hotelRoomList under the same body, so it prints only
		        	// after every room and policy of that body.
		        	Iterator extInfoOfImageList = elements.elementIterator("extInfoOfImageList");//得到extInfoOfImageList节点的迭代器
		        	

		        	while (extInfoOfImageList.hasNext()) {
		        		Element extInfoOfImageListElement = (Element) extInfoOfImageList.next();
		        		// Here imageBaseUrl is child element text, whereas at room-list level the
		        		// same name is read as an attribute.
		        		String imageBaseUrl = extInfoOfImageListElement.elementTextTrim("imageBaseUrl");
		        		
		        		System.out.println("imageBaseUrl:" + imageBaseUrl);
		        		
		        		Iterator sizeCodeList = extInfoOfImageListElement.elementIterator("sizeCodeList");
		        		
		        		while(sizeCodeList.hasNext()){
		        			System.out.println("-----sizeCodeList-----");
		        			Element sizeCodeListElement = (Element) sizeCodeList.next();
		        			Iterator sizeCode = sizeCodeListElement.elementIterator("sizeCode");
		        			
		        			while(sizeCode.hasNext()){
		        				Element sizeCodeElement = (Element) sizeCode.next();
		        				// getText does not trim, unlike elementTextTrim elsewhere, so any
		        				// whitespace around a size code is printed as it stands.
		        				String code = sizeCodeElement.getText();
		        				System.out.println("sizeCode:" + code);
		        			}
		        		}
		        		// The blank line is printed once per image block, separating the plain
		        		// size lists from the watermark lists even when either kind is missing.
		        		System.out.println();
		        		Iterator sizeCodeListWatermark = extInfoOfImageListElement.elementIterator("sizeCodeListWatermark");
		        		
		        		while(sizeCodeListWatermark.hasNext()){
		        			// The banner repeats for every sizeCodeListWatermark element, not once
		        			// per image block.
		        			System.out.println("------sizeCodeListWatermark------");
		        			Element sizeCodeListWatermarkElement = (Element) sizeCodeListWatermark.next();
		        			Iterator sizeCode = sizeCodeListWatermarkElement.elementIterator("sizeCode");
		        			
		        			while(sizeCode.hasNext()){
		        				Element sizeCodeElement = (Element) sizeCode.next();
		        				String code = sizeCodeElement.getText();
		        				System.out.println("sizeCode:" + code);
		        			}
		        		}
					}

		        }
		        
			}catch (DocumentException e1) {
				// The failure is only printed; the method then returns normally, so a caller
				// cannot tell a failed parse from an empty reply.
				e1.printStackTrace();
			}catch (SAXException e1) {
				// Reached when a setFeature call is rejected; no parsing has been attempted at
				// that point.
				e1.printStackTrace();
			}
	}
}
