/*
 * Sends one GetHotelDetail query to the hotel open API and prints the hotel description it
 * returns. main builds the shared Hashtable of version, account values and request time.
 * getHotelDetail adds serviceName, assembles and signs the request XML and posts it. xmldom4j
 * walks the reply, printing the header status and each hotelInfo record under body. Within a
 * hotelInfo, single fields are read with elementTextTrim, and repeated groups such as starRated,
 * city, chain, impressList and commentCount get their own iterators.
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

public class GetHotelDetail {
	/**
	 * Entry point for a manual run. The request, the raw response and the parsed fields all go to
	 * standard out.
	 */
	public static void main(String[] args) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		// accountKey is not placed in the XML; it reaches the request only through ht, which is
		// passed whole to General.createDigitalSign.
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		// reqTime is taken once and reused for both the signature and the reqTime element, so it
		// must be in the table before getHotelDetail is called.
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS"));
		String responsexml=getHotelDetail(ht);
		xmldom4j(responsexml);
		
	}
	/**
	 * Writes serviceName into the caller's table, overwriting any earlier value, and returns the
	 * raw text from HttpClient.httpPost_code. Keys missing from ht are concatenated as the text
	 * null.
	 */
	public static String getHotelDetail(Hashtable<String, String> ht) {
		ht.put("serviceName", "GetHotelDetail");
		String strRequest = "";
		strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest += "<request>";
		strRequest += "<header>";
		strRequest += "<version>" + ht.get("version") + "</version>";
		strRequest += "<accountID>" + ht.get("accountId") + "</accountID>";
		strRequest += "<serviceName>" + ht.get("serviceName") + "</serviceName>";
		try {
			// If signing throws, the stack trace is printed and the += does not complete, so the
			// request is sent with no digitalSign element at all.
			strRequest += "<digitalSign>"
					+ General.createDigitalSign(ht, ht.get("serviceName"),
							ht.get("reqTime")) + "</digitalSign>";
		} catch (Exception e) {
			e.printStackTrace();
		}
		strRequest += "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest += "</header>";
		strRequest += "<body>";
		// The hotelId is fixed in code, so every call fetches the same hotel regardless of ht. The
		// leading space becomes whitespace text inside body, ahead of the hotelId element.
		strRequest += " <hotelId>8913</hotelId>";
		strRequest += "</body>";
		strRequest += "</request>";
		System.out.println("xml:" + strRequest);
		String url = "http://tcopenapi.17usoft.com/handlers/hotel/QueryHandler.ashx";
		// The reply is handed back untouched; if httpPost_code gives null, xmldom4j fails at
		// getBytes.
		String responseXml = HttpClient.httpPost_code(url, strRequest, "GBK");
		System.out.println(responseXml);
		return responseXml;
	
	}
	/**
	 * Returns nothing. A null xml fails with NullPointerException at getBytes, and a malformed one
	 * only prints the DocumentException.
	 */
	public static void xmldom4j(String xml){
		SAXReader reader = new SAXReader();
		// 禁止加载外部实体
		try {
			// If the parser rejects a feature, the SAXException is printed, any later setFeature
			// calls here are skipped, and parsing goes ahead with the reader's defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			//实例化DOM4j文档对象
			Document document = reader.read(new ByteArrayInputStream(xml.getBytes(Charset.forName("GBK"))));
			//获得大节点
			Element root = document.getRootElement();
			// Both iterators see only direct children of the root with that exact name, so every
			// header and every body element is visited and deeper ones are not.
			Iterator headerElement = root.elementIterator("header");
			Iterator bodyElement = root.elementIterator("body");
			//遍历header节点
			while(headerElement.hasNext()){
				System.out.println("---------header---------");
				Element header= (Element) headerElement.next();
				//get text from header
				String actionCode = header.elementTextTrim("actionCode");
				// Each of these five reads returns null when the child is absent, which prints as
				// the text null rather than raising an error.
				String rspType = header.elementTextTrim("rspType");
				String rspCode = header.elementTextTrim("rspCode");
				String rspDesc = header.elementTextTrim("rspDesc");
				String rspTime = header.elementTextTrim("rspTime");
				//print 
				System.out.println("actionCode:"+actionCode);
				System.out.println("rspType:"+rspType);
				System.out.println("rspCode:"+rspCode);
				System.out.println("rspDesc:"+rspDesc);
				System.out.println("rspTime:"+rspTime);
				System.out.println();
			}
			//遍历body节点
			System.out.println("--------body--------");
			// Every body child is visited, and under each one every hotelInfo child is printed in
			// full, so a reply carrying two hotels prints two complete blocks.
			while(bodyElement.hasNext()){
				Element body=(Element) bodyElement.next();
				// The hotelInfo banner is printed once per body, before the loop, not once per
				// hotel.
				Iterator iterator=body.elementIterator("hotelInfo");//遍历hotelInfo节点
				System.out.println("---------hotelInfo---------");
				while(iterator.hasNext()){
					Element iterator_element=(Element) iterator.next();
					String hotelId=iterator_element.elementTextTrim("hotelId");
					String hotelName=iterator_element.elementTextTrim("hotelName");
					System.out.println("hotelId:"+hotelId);
					System.out.println("hotelName:"+hotelName);
					System.out.println();
					// Group banners like this one are printed even when the hotelInfo has no
					// matching child, so an empty group shows just its heading.
					System.out.println("--------starRated-------");
					Iterator starRatedIterator=iterator_element.elementIterator("starRated");//遍历starRated
					while(starRatedIterator.hasNext()){
						Element starRatedelement=(Element) starRatedIterator.next();
						String starRatedId=starRatedelement.elementTextTrim("starRatedId");
						String starRatedName=starRatedelement.elementTextTrim("starRatedName");
						System.out.println("starRatedId:"+starRatedId);
						System.out.println("starRatedName:"+starRatedName);
						System.out.println();
					}
					System.out.println("-------city------");
					// city, section, chain and bizSection follow the same pattern as starRated:
					// iterate the children with that name, then read a matching Id and Name child
					// from each.
					Iterator cityIterator=iterator_element.elementIterator("city");//遍历city
					while(cityIterator.hasNext()){
						Element cityElement=(Element) cityIterator.next();
						String cityId=cityElement.elementTextTrim("cityId");
						String cityName=cityElement.elementTextTrim("cityName");
						System.out.println("cityId:"+cityId);
						System.out.println("cityName:"+cityName);
						System.out.println();
					}
					System.out.println("------section-----");
					Iterator sectionIterator=iterator_element.elementIterator("section");//遍历section
					while(sectionIterator.hasNext()){
						Element sectionElement=(Element) sectionIterator.next();
						String sectionId=sectionElement.elementTextTrim("sectionId");
						String sectionName=sectionElement.elementTextTrim("sectionName");
						System.out.println("sectionId:"+sectionId);
						System.out.println("sectionName:"+sectionName);
						System.out.println();
					}
					System.out.println("------sectionId-----");
					Iterator sectionIdIterator=iterator_element.elementIterator("sectionId");//遍历sectionId
					while(sectionIdIterator.hasNext()){
						Element sectionIdElement=(Element) sectionIdIterator.next();
						String sectionId=sectionIdElement.elementTextTrim("sectionId");
						String sectionName=sectionIdElement.elementTextTrim("sectionName");
						System.out.println("sectionId:"+sectionId);
						System.out.println("sectionName:"+sectionName);
						System.out.println();
					}
					System.out.println("------chain------");
					// Several chain elements would each print their own chainId and chainName
					// pair.
					Iterator chainIterator=iterator_element.elementIterator("chain");//遍历chain
					while(chainIterator.hasNext()){
						Element chainElement=(Element) chainIterator.next();
						String chainId=chainElement.elementTextTrim("chainId");
						String chainName=chainElement.elementTextTrim("chainName");
						System.out.println("chainId:"+chainId);
						System.out.println("chainName:"+chainName);
						System.out.println();
					}
					System.out.println("------bizSection------");//遍历bizSection
					Iterator bizSectionIterator=iterator_element.elementIterator("bizSection");
					while(bizSectionIterator.hasNext()){
						Element bizSectionElement=(Element) bizSectionIterator.next();
						String bizSectionId=bizSectionElement.elementTextTrim("bizSectionId");
						String bizSectionName=bizSectionElement.elementTextTrim("bizSectionName");
						System.out.println("bizSectionId:"+bizSectionId);
						System.out.println("bizSectionName:"+bizSectionName);
						System.out.println(); 
					}
					// These single fields are read here, so they always print after bizSection,
					// whatever their position in the response.
					String street=iterator_element.elementTextTrim("street");
					String streetAddr=iterator_element.elementTextTrim("streetAddr");
					String nearby=iterator_element.elementTextTrim("nearby");
					String address=iterator_element.elementTextTrim("address");
					System.out.println("street:"+street);
					System.out.println("streetAddr:"+streetAddr);
					System.out.println("nearby:"+nearby);
					System.out.println("address:"+address);
					System.out.println();
					System.out.println("-------impressList------");//遍历impressList
					// impressList holds a further level of item elements, so two nested loops are
					// needed to reach each item.
					Iterator impressListIterator=iterator_element.elementIterator("impressList");
					while(impressListIterator.hasNext()){
						Element impressListElement=(Element) impressListIterator.next();
						// Each item's id comes from an attribute, and attributeValue returns null
						// when it is missing. Its text comes from getText, which, unlike the
						// elementTextTrim calls elsewhere, keeps surrounding whitespace.
						Iterator itemIterator=impressListElement.elementIterator("item");
						while(itemIterator.hasNext())
						{
							Element itemElement=(Element) itemIterator.next();
							String id=itemElement.attributeValue("id");
							String item=itemElement.getText();
							System.out.println("id:"+id+",item:"+item);
						}
						
					}
					String openingDate=iterator_element.elementTextTrim("openingDate");
					String decoDate=iterator_element.elementTextTrim("decoDate");
					String additionalService=iterator_element.elementTextTrim("additionalService");
					String service=iterator_element.elementTextTrim("service");
					String facility=iterator_element.elementTextTrim("facility");
					System.out.println("openingDate:"+openingDate);
					System.out.println("decoDate:"+decoDate);
					System.out.println("additionalService:"+additionalService);
					System.out.println("service:"+service);
					System.out.println("facility:"+facility);
					System.out.println();
					System.out.println("------est2List-----");//遍历est2List
					// est2List is walked like impressList, but each est keeps id, name and type as
					// child elements rather than an attribute.
					Iterator est2ListIterator=iterator_element.elementIterator("est2List");
					while(est2ListIterator.hasNext()){
						Element est2ListElement=(Element) est2ListIterator.next();
						Iterator estIterator=est2ListElement.elementIterator("est");
						while(estIterator.hasNext()){
							Element estElement=(Element) estIterator.next();
							String id=estElement.elementTextTrim("id");
							String name=estElement.elementTextTrim("name");
							String type=estElement.elementTextTrim("type");
							System.out.println("id:"+id);
							System.out.println("name:"+name);
							System.out.println("type:"+type);
							System.out.println();
						}
						
					}
					String catering=iterator_element.elementTextTrim("catering");
					String recreation=iterator_element.elementTextTrim("recreation");
					String creditCard=iterator_element.elementTextTrim("creditCard");
					String intro=iterator_element.elementTextTrim("intro");
					// longitude, latitude and the prices stay strings; nothing is parsed as a
					// number, so any value prints exactly as received.
					String longitude=iterator_element.elementTextTrim("longitude");
					String latitude=iterator_element.elementTextTrim("latitude");
					String remark=iterator_element.elementTextTrim("remark");
					String lowestPrice=iterator_element.elementTextTrim("lowestPrice");
					String highestPrice=iterator_element.elementTextTrim("highestPrice");
					System.out.println("catering:"+catering);
					System.out.println("recreation:"+recreation);
					System.out.println("creditCard:"+creditCard);
					System.out.println("intro:"+intro);
					System.out.println("longitude:"+longitude);
					System.out.println("latitude:"+latitude);
					System.out.println("remark:"+remark);
					System.out.println("lowestPrice:"+lowestPrice);
					System.out.println("highestPrice:"+highestPrice);
					System.out.println();
					System.out.println("------commentCount-----");//遍历commentCount
					// The four counts are printed as text with no arithmetic on them, so
					// commentTotal is shown as given, not summed from the other three.
					Iterator commentCountIterator=iterator_element.elementIterator("commentCount");
					while(commentCountIterator.hasNext()){
						Element commentCountElement=(Element) commentCountIterator.next();
						String commentTotal=commentCountElement.elementTextTrim("commentTotal");
						String commentGood=commentCountElement.elementTextTrim("commentGood");
						String commentMid=commentCountElement.elementTextTrim("commentMid");
						String commentBad=commentCountElement.elementTextTrim("commentBad");
						System.out.println("commentTotal:"+commentTotal);
						System.out.println("commentGood:"+commentGood);
						System.out.println("commentMid:"+commentMid);
						System.out.println("commentBad:"+commentBad);
						System.out.println();
					}
					// introPhoto and oneWord close each hotelInfo block, and unlike the earlier
					// sections no blank line follows them before the next hotel.
					String introPhoto=iterator_element.elementTextTrim("introPhoto");
					String oneWord=iterator_element.elementTextTrim("oneWord");
					System.out.println("introPhoto:"+introPhoto);
					System.out.println("oneWord:"+oneWord);
			
				}
			}
		
		} catch (DocumentException e) {
			// Only reader.read throws this, and it fails before anything is printed, so a
			// malformed response yields just this stack trace.
			e.printStackTrace();
		}
		
	}
}
