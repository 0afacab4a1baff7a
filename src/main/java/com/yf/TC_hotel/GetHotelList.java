/*
 * Builds a GetHotelList XML request, sends it, and prints a parsed view of the reply. main fills a
 * Hashtable with version, account and request-time entries. getHotelList adds serviceName to that
 * same table and assembles a GBK-declared request whose header carries those values plus a
 * signature from General.createDigitalSign. It passes the request to HttpClient.httpPost_code. The
 * returned text goes to xmldom4j, which reads it with dom4j and walks the header, body, hotelList,
 * hotel and image-info elements, printing each field to standard output; the only shared state is
 * the table passed between main and getHotelList.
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
 * Holds only static methods and keeps no instance state.
 */
public class GetHotelList  {
	
	public static void main(String[] args)  {
		
		
		// Hashtable rejects null keys and values, so each put below needs a non-null value.
		Hashtable<String, String> ht=new  Hashtable<String, String>();
		
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		// reqTime is set once here and read twice later, for the signature and for the reqTime
		// header element, so both carry the same timestamp; the pattern gives millisecond
		// precision.
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS"));
		
		// The raw reply is printed inside getHotelList and then parsed; xmldom4j catches its own
		// DocumentException, so a malformed reply prints a stack trace instead of ending main with
		// an exception.
		String responsexml = getHotelList(ht);
		xmldom4j(responsexml);
	}

	/**
	 * Returns whatever HttpClient.httpPost_code gives back for the posted request. It writes
	 * serviceName into the caller's table, so ht still holds that key after the call. A key it
	 * reads but does not find appears as the text null in the XML, since Hashtable.get returns
	 * null and string concatenation prints it.
	 */
	public static String getHotelList(Hashtable<String, String> ht) {
		String responseXml = "";
		
		// Must be set before the signature step, which reads serviceName back from the table.
		ht.put("serviceName", "GetHotelList");
				
		String strRequest = "";
			
		// The declaration names GBK, matching the charset passed at the send step.
		strRequest = strRequest + "<?xml version='1.0' encoding='GBK' standalone='yes'?>";
		strRequest = strRequest + "<request>";
		strRequest = strRequest + "<header>";
		strRequest = strRequest + "<version>" + ht.get("version") + "</version>";
		strRequest = strRequest + "<accountID>" + ht.get("accountId") + "</accountID>";
		strRequest = strRequest + "<serviceName>" + ht.get("serviceName") + "</serviceName>";
		// The signature is computed from the whole table plus serviceName and reqTime; if it
		// throws, the trace is printed and the request is built without a digitalSign element.
		try{
		strRequest = strRequest + "<digitalSign>" + General.createDigitalSign(ht,
				ht.get("serviceName"), ht.get("reqTime")) + "</digitalSign>";
		}catch(Exception ex){
			ex.printStackTrace();
		}
		strRequest = strRequest + "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest = strRequest + "</header>";
		strRequest = strRequest + "<body>";
		
		// Body values are fixed literals, so every call queries the same city, stay and client
		// address regardless of what ht holds; the cityId text keeps its surrounding spaces.
		strRequest = strRequest + "<cityId> 174 </cityId>";
		strRequest = strRequest + "<comeDate>2015-4-25</comeDate>";
		strRequest = strRequest + "<leaveDate>2015-4-26</leaveDate>";
		strRequest = strRequest + "<clientIp>127.0.0.1</clientIp>";
		strRequest = strRequest + "</body>";
		strRequest = strRequest + "</request>";
		
		
		// The full request, signature included, is echoed to standard output before sending.
		System.out.println("xml1:" + strRequest);
		
		String url = "http://tcopenapi.17usoft.com/handlers/hotel/QueryHandler.ashx";

		
		// GBK is passed as the charset so the bytes sent agree with the encoding the declaration
		// announces.
		responseXml = HttpClient.httpPost_code(url, strRequest, "GBK");
		
		System.out.println(responseXml);
		return responseXml;
		}
	
	/**
	 * Prints the reply tree and returns nothing. dom4j reads the whole document before any walking
	 * starts, so when parsing fails nothing from the reply is printed, only the stack trace.
	 */
	public static void xmldom4j(String xml){
		SAXReader reader=new SAXReader();
		// keep the parser from resolving external entities in the response
		try {
			// Each setFeature can throw SAXException if the underlying parser does not recognise
			// the feature; the catch only prints it, so parsing goes ahead with just the features
			// set before the failing call.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// The string is turned back into GBK bytes so they agree with a reply whose declaration
		// names GBK, as the request's does; the parser chooses its decoding from that declaration.
		byte[] b=xml.getBytes(Charset.forName("GBK"));
		InputStream is=new ByteArrayInputStream(b);
		try {
			Document document= reader.read(is);
			Element rootElement=document.getRootElement();
			// Both iterators cover direct children of the root only; a reply with no header or
			// body simply skips that section.
			Iterator headerIt=rootElement.elementIterator("header");
			Iterator bodyIt=rootElement.elementIterator("body");
			while(headerIt.hasNext()){
				System.out.println("---------header---------");
				
				Element er=(Element)headerIt.next();
				// elementTextTrim returns null when the child is missing, so absent fields print
				// as null instead of failing.
				String actionCode=er.elementTextTrim("actionCode");
				String rspType=er.elementTextTrim("rspType");
				String rspCode=er.elementTextTrim("rspCode");
				String	rspDesc=er.elementTextTrim("rspDesc");
				String rspTime=er.elementTextTrim("rspTime");
				
				System.out.println("actionCode:"+actionCode);
				System.out.println("rspType:"+rspType);
				System.out.println("rspCode:"+rspCode);
				System.out.println("rspDesc:"+rspDesc);
				System.out.println("rspTime:"+rspTime);
				System.out.println();
			}
			// This banner prints once even when the reply has no body element.
			System.out.println("--------body--------");
			while(bodyIt.hasNext()){
				Element element=(Element)bodyIt.next();
				Iterator htIt=element.elementIterator("hotelList");
				// extInfoIt is taken here but drained only after every hotelList of this body has
				// been printed, so image info always follows the hotels.
				Iterator extInfoIt=element.elementIterator("extInfoOfImageList");
				System.out.println("---------hotelList---------");
				while(htIt.hasNext()){
					Element htel=(Element)htIt.next();
					// These are attributes of hotelList, not child elements; attributeValue also
					// returns null when one is absent.
					String page=htel.attributeValue("page");
					String pageSize=htel.attributeValue("pageSize");
					String totalPage=htel.attributeValue("totalPage");
					String totalCount=htel.attributeValue("totalCount");
					String imageBaseUrl=htel.attributeValue("imageBaseUrl");
					
					System.out.println("page:"+page);
					System.out.println("pageSize:"+pageSize);
					System.out.println("totalPage:"+totalPage);
					System.out.println("totalCount"+totalCount);
					System.out.println("imageBaseUrl:"+imageBaseUrl);
					System.out.println();
					
					// Each hotel's flat fields are printed first, then its nested groups in a
					// fixed order: city, section, bizSection, starRated, commentCount, cpList,
					// est2List.
					Iterator hImpl=htel.elementIterator("hotel");
					System.out.println("-------hotel-------");
					while(hImpl.hasNext()){
						Element elementImpl=(Element)hImpl.next();
						String hotelId=elementImpl.elementTextTrim("hotelId");
						String hotelName=elementImpl.elementTextTrim("hotelName");
						String intro=elementImpl.elementTextTrim("intro");
						String oneWord=elementImpl.elementTextTrim("oneWord");
						String address=elementImpl.elementTextTrim("address");
						String nearBy=elementImpl.elementTextTrim("nearBy");
						String street=elementImpl.elementTextTrim("street");
						
						String streetAddr=elementImpl.elementTextTrim("streetAddr");
						String img=elementImpl.elementTextTrim("img");
						String groupBuy=elementImpl.elementTextTrim("groupBuy");
						String roomType=elementImpl.elementTextTrim("roomType");
						String createDate=elementImpl.elementTextTrim("createDate");
						
						String viewCount=elementImpl.elementTextTrim("viewCount");
						String recmdLevel=elementImpl.elementTextTrim("recmdLevel");
						String lowestPrice=elementImpl.elementTextTrim("lowestPrice");
						String highestPrice=elementImpl.elementTextTrim("highestPrice");
						String longitude=elementImpl.elementTextTrim("longitude");
						
						String latitude=elementImpl.elementTextTrim("latitude");
						
						System.out.println("hotelId:"+hotelId);
						System.out.println("hotelName:"+hotelName);
						System.out.println("intro:"+intro);
						System.out.println("oneWord:"+oneWord);
						System.out.println("address:"+address);
						
						System.out.println("nearBy:"+nearBy);
						System.out.println("street:"+street);
						System.out.println("streetAddr:"+streetAddr);
						System.out.println("img:"+img);
						System.out.println("groupBuy:"+groupBuy);
						
						System.out.println("roomType:"+roomType);
						System.out.println("createDate:"+createDate);
						System.out.println("viewCount:"+viewCount);
						System.out.println("recmdLevel:"+recmdLevel);
						System.out.println("lowestPrice:"+lowestPrice);
						
						System.out.println("highestPrice:"+highestPrice);
						System.out.println("longitude:"+longitude);
						System.out.println("latitude:"+latitude);
						
						System.out.println("-------city------");
						// Each nested group is a repeatable child; zero matches prints only its
						// banner line.
						Iterator cityIt=elementImpl.elementIterator("city");
						while(cityIt.hasNext()){
							Element cityImpl=(Element)cityIt.next();
							
							String cityId=cityImpl.elementTextTrim("cityId");
							String cityName=cityImpl.elementTextTrim("cityName");
							
							System.out.println("cityId:"+cityId);
							System.out.println("cityName:"+cityName);
							System.out.println();
						}
						System.out.println("------section-----");
						Iterator sectionIt=elementImpl.elementIterator("section");
						while(sectionIt.hasNext()){
							Element sectionImpl=(Element)sectionIt.next();
							String sectionId=sectionImpl.elementTextTrim("sectionId");
							String sectionName=sectionImpl.elementTextTrim("sectionName");
							
							System.out.println("sectionId:"+sectionId);
							System.out.println("sectionName:"+sectionName);
							System.out.println();
						}
						System.out.println("------bizSection------");
						Iterator bizSectionIt=elementImpl.elementIterator("bizSection");
						while(bizSectionIt.hasNext()){
							Element bizSectionImpl=(Element)bizSectionIt.next();
							
							String bizSectionId=bizSectionImpl.elementTextTrim("bizSectionId");
							String bizSectionName=bizSectionImpl.elementTextTrim("bizSectionName");
							
							System.out.println("bizSectionId:"+bizSectionId);
							System.out.println("bizSectionName:"+bizSectionName);
							System.out.println();
						}
						System.out.println("--------starRated-------");
						Iterator starRatedIt=elementImpl.elementIterator("starRated");
						while(starRatedIt.hasNext()){
							Element starRatedImpl=(Element)starRatedIt.next();
							String starRatedId=starRatedImpl.elementTextTrim("starRatedId");
							String starRatedName=starRatedImpl.elementTextTrim("starRatedName");
							String starRatedClass=starRatedImpl.elementTextTrim("starRatedClass");
							
							System.out.println("starRatedId:"+starRatedId);
							// Prints class before name, unlike the order in which they were read.
							System.out.println("starRatedClass:"+starRatedClass);
							System.out.println("starRatedName:"+starRatedName);
							System.out.println();
							
						}
						System.out.println("------commentCount-----");
						Iterator commentCountIt=elementImpl.elementIterator("commentCount");
						while(commentCountIt.hasNext()){
							Element commentCountImpl=(Element)commentCountIt.next();
							String commentTotal=commentCountImpl.elementTextTrim("commentTotal");
							String commentGood=commentCountImpl.elementTextTrim("commentGood");
							String commentMid=commentCountImpl.elementTextTrim("commentMid");
							String commentBad=commentCountImpl.elementTextTrim("commentBad");
							
							System.out.println("commentTotal:"+commentTotal);
							System.out.println("commentGood:"+commentGood);
							System.out.println("commentMid:"+commentMid);
							System.out.println("commentBad:"+commentBad);
							System.out.println();
						}
						System.out.println("------cpList-------");
						// cpList and est2List are two levels deep: the list element wraps repeated
						// cp or est entries, and an inner loop walks those.
						Iterator cpListIt=elementImpl.elementIterator("cpList");
						while(cpListIt.hasNext()){
							Element cpListImpl=(Element)cpListIt.next();
							Iterator cpIt=cpListImpl.elementIterator("cp");
							
							while(cpIt.hasNext()){
								Element cpImpl=(Element)cpIt.next();
								
								String point=cpImpl.elementTextTrim("point");
								String dec=cpImpl.elementTextTrim("dec");
								
								System.out.println("point:"+point);
								System.out.println("dec:"+dec);
								System.out.println();
							}
						}
						System.out.println("------est2List-----");
						Iterator est2ListIt=elementImpl.elementIterator("est2List");
						while(est2ListIt.hasNext()){
							Element est2ListImpl=(Element)est2ListIt.next();
							Iterator estIt=est2ListImpl.elementIterator("est");
							while(estIt.hasNext()){
								Element estImpl=(Element)estIt.next();
								String id=estImpl.elementTextTrim("id");
								String name=estImpl.elementTextTrim("name");
								String type=estImpl.elementTextTrim("type");
								
								System.out.println("id:"+id);
								System.out.println("name:"+name);
								System.out.println("type:"+type);
								System.out.println();
							}
						}
					}
				}
				System.out.println("--------extInfoOfImageList-------");
				while(extInfoIt.hasNext()){
					Element extInfoImpl=(Element)extInfoIt.next();
					
					// Here imageBaseUrl is a child element, whereas on hotelList it is an
					// attribute.
					String iurl=extInfoImpl.elementTextTrim("imageBaseUrl");
					
					System.out.println("imageBaseUrl:"+iurl);
					System.out.println();
					Iterator sizeCodeListIt=extInfoImpl.elementIterator("sizeCodeList");
					while(sizeCodeListIt.hasNext()){
						System.out.println("-----sizeCodeList-----");
						Element sizeCodeListImpl=(Element)sizeCodeListIt.next();
						Iterator sizeCodeIt=sizeCodeListImpl.elementIterator("sizeCode");
						while(sizeCodeIt.hasNext()){
							Element sizeCodeImpl=(Element)sizeCodeIt.next();
							// sizeCode carries its value as direct text, so getText is used;
							// unlike elementTextTrim it keeps surrounding whitespace.
							String sizeCode=sizeCodeImpl.getText();
							System.out.println("sizeCode:"+sizeCode);
						}
					}
					System.out.println();
					// Watermarked size codes use the same sizeCode child name and print label as
					// the plain list, so only the banner line tells the two apart.
					Iterator sizeCodeListWaIt=extInfoImpl.elementIterator("sizeCodeListWatermark");
					while(sizeCodeListWaIt.hasNext()){
						System.out.println("------sizeCodeListWatermark------");
						Element sizeCodeListWaImpl=(Element)sizeCodeListWaIt.next();
						Iterator sizeCodeWaIt=sizeCodeListWaImpl.elementIterator("sizeCode");
						while(sizeCodeWaIt.hasNext()){
							Element sizeCodeWaImpl=(Element)sizeCodeWaIt.next();
							String sizeCode=sizeCodeWaImpl.getText();
							System.out.println("sizeCode:"+sizeCode);
						}
					}
				}
			
			}
		} catch (DocumentException e) {
			// Thrown by reader.read for unreadable input; after printing, the method returns
			// normally.
			e.printStackTrace();
		}
	
	}
	
}
