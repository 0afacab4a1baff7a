/*
 * Queries a hotel open API for room offers that carry guarantee policies, and prints the reply
 * field by field. main fills a Hashtable with header values (version, account, request time).
 * getHotelRoomsWithGuaranteePolicy adds the service name, builds the request XML with a signature
 * from General, posts it in GBK and returns the raw reply. xmldom4j parses that reply with dom4j,
 * walks the header, body, hotel, room, price-policy and image sections, and prints each value to
 * standard output. The Hashtable is the only state handed between steps, and no fields are kept.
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
 * 获取带担保政策的房间报价
 */
public class GetHotelRoomsWithGuaranteePolicy {
	/**
	 * Runs one query end to end. reqTime must be in the table before the request is built, because
	 * both the signature and the reqTime header read it from there.
	 */
	public static void main(String[] args) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		// The time is computed once and stored, so the signed time and the time sent in the header
		// are the same string.
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS"));// 时间格式(yyyy-MM-dd
																					// HH:mm:ss.SSS)
		String xml = getHotelRoomsWithGuaranteePolicy(ht);
		xmldom4j(xml);

	}

	/**
	 * Reads header values from ht and also changes the caller's table by adding serviceName.
	 * Returns the reply exactly as the HTTP helper gives it, unparsed.
	 */
	public static String getHotelRoomsWithGuaranteePolicy(Hashtable<String, String> ht) {

		// Must run before the signature line, which reads serviceName from this same table and
		// also receives the whole table.
		ht.put("serviceName", "GetHotelRoomsWithGuaranteePolicy");

		// The request is built in a fixed order: declaration, header (version, account, service,
		// signature, time), then body. Each step appends to this string.
		String strRequest = "";

		strRequest = strRequest + "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest = strRequest + "<request>";
		strRequest = strRequest + "<header>";
		strRequest = strRequest + "<version>" + ht.get("version") + "</version>";
		strRequest = strRequest + "<accountID>" + ht.get("accountId") + "</accountID>";
		strRequest = strRequest + "<serviceName>" + ht.get("serviceName") + "</serviceName>";
		try {
			// If signing throws, the exception is printed and this whole append is skipped, so the
			// request goes out with no digitalSign element at all rather than an empty one.
			strRequest = strRequest + "<digitalSign>" + General.createDigitalSign(ht, ht.get("serviceName"), ht.get("reqTime")) + "</digitalSign>";
		} catch (Exception ex) {
			// Execution continues after a signing failure, so the post is still sent.
			ex.printStackTrace();
		}
		// Uses the same reqTime value that was passed to the signature.
		strRequest = strRequest + "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest = strRequest + "</header>";
		strRequest = strRequest + "<body>";
		// The hotel id and the stay dates are fixed literals; only the header fields vary with ht.
		strRequest = strRequest + "<hotelId>44487</hotelId>";
		strRequest = strRequest + "<comeDate>2015-4-20</comeDate>";
		strRequest = strRequest + "<leaveDate>2015-4-25</leaveDate>";
		strRequest = strRequest + "</body>";
		strRequest = strRequest + "</request>";

		// Prints the full request, signature included, to standard output.
		System.out.println("xml:" + strRequest);

		String url = "http://tcopenapi.17usoft.com/handlers/hotel/QueryHandler.ashx";
		// The charset name handed to the HTTP helper. xmldom4j re-encodes the reply with the same
		// name before parsing.
		String encoding = "GBK";

		// The reply comes back as a String; what happens on a network failure is left to
		// HttpClient.httpPost_code.
		String responseXml = HttpClient.httpPost_code(url, strRequest, encoding);
		System.out.println(responseXml);

		return responseXml;
	}

	/**
	 * Parses a reply string and prints its fields; it expects non-null input, since getBytes is
	 * called on it directly. All output goes to System.out and nothing is returned.
	 */
	public static void xmldom4j(String xml) {
		// 创建解析器
		SAXReader saxReader = new SAXReader();
		// 禁止DOCTYPE声明，防止外部实体注入
		try {
			// If the parser does not recognise this feature, the SAXException is printed and
			// parsing goes on without it.
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// 读入xml文档，并产生对应的Document对象
		InputStream inputStream = new ByteArrayInputStream(xml.getBytes(Charset.forName("GBK")));
		// Everything from reading to the last print sits in one try, so a DocumentException from
		// read stops the method before any field is printed.
		try {
			// getBytes encodes back in GBK, the charset the reply was read in, and the parser then
			// decodes the bytes according to the XML prolog.
			Document document = saxReader.read(inputStream);

			// 获取根元素
			Element root = document.getRootElement();
			// 获取所有的子标签,并把它放在一个迭代器中
			Iterator header = root.elementIterator("header");
			// Both iterators are taken from the root up front. All header elements are printed
			// first, then every body element in turn.
			Iterator body = root.elementIterator("body");
			// elementTextTrim yields null for a missing child, so absent header fields print as
			// "null".
			while (header.hasNext()) {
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

			System.out.println("--------body--------");

			// Each body element is handled in three independent passes: its hotelInfo children,
			// then its hotelRoomList children, then its extInfoOfImageList children.
			while (body.hasNext()) {
				Element elements = (Element) body.next();
				// Only direct hotelInfo children of this body are visited. The banner prints once
				// per body even when there are none.
				Iterator hotelInfo = elements.elementIterator("hotelInfo");
				System.out.println("---------hotelInfo---------");
				while (hotelInfo.hasNext()) {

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
				// A hotelRoomList carries its paging data as attributes rather than child
				// elements, hence attributeValue below; a missing attribute gives null.
				Iterator hotelRoomList = elements.elementIterator("hotelRoomList");
				while (hotelRoomList.hasNext()) {
					Element hotelRoomListElement = (Element) hotelRoomList.next();

					//hotelRoomList属性值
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
													
					// Rooms nest as hotelRoomList > hotelRoomInfo > pricePolicyList >
					// pricePolicyInfo, and each level is walked with its own iterator. For
					// example, one list with two rooms, each holding three policies, prints six
					// policy blocks.
					Iterator hotelRoomInfo = hotelRoomListElement.elementIterator("hotelRoomInfo");

					while (hotelRoomInfo.hasNext()) {
						Element hoteRoomInfolElement = (Element) hotelRoomInfo.next();
						//hotelRoomInfo 值
						String roomTypeId = hoteRoomInfolElement.elementTextTrim("roomTypeId");
						String roomName = hoteRoomInfolElement.elementTextTrim("roomName");
						String roomCount = hoteRoomInfolElement.elementTextTrim("roomCount");
						String bed = hoteRoomInfolElement.elementTextTrim("bed");
						String bedWidth = hoteRoomInfolElement.elementTextTrim("bedWidth");
						String allowAddBed = hoteRoomInfolElement.elementTextTrim("allowAddBed");
						String allowAddBedRemark = hoteRoomInfolElement.elementTextTrim("allowAddBedRemark");
						String breakfast = hoteRoomInfolElement.elementTextTrim("breakfast");
						String area = hoteRoomInfolElement.elementTextTrim("area");
						String floor = hoteRoomInfolElement.elementTextTrim("floor");
						String adsl = hoteRoomInfolElement.elementTextTrim("adsl");
						String adslRemark = hoteRoomInfolElement.elementTextTrim("adslRemark");
						String noSmoking = hoteRoomInfolElement.elementTextTrim("noSmoking");
						String ownBath = hoteRoomInfolElement.elementTextTrim("ownBath");
						String photoUrl = hoteRoomInfolElement.elementTextTrim("photoUrl");
						String adviceAmount = hoteRoomInfolElement.elementTextTrim("adviceAmount");
						String roomTypeRemark = hoteRoomInfolElement.elementTextTrim("roomTypeRemark");
						String certificateType = hoteRoomInfolElement.elementTextTrim("certificateType");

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
						
						// A room may hold several pricePolicyList elements, and all of them are
						// walked, not only the first.
						Iterator pricePolicyList = hoteRoomInfolElement.elementIterator("pricePolicyList");
										
						while (pricePolicyList.hasNext()) {
							Element pricePolicyListElement = (Element) pricePolicyList.next();
							
							// pricePolicyInfo is looked up under the list element, not directly
							// under the room.
							Iterator pricePolicyInfo = pricePolicyListElement.elementIterator("pricePolicyInfo");
																				
							while (pricePolicyInfo.hasNext()) {
								Element pricePolicyInfoElement = (Element) pricePolicyInfo.next();
								
								String policyId = pricePolicyInfoElement.elementTextTrim("policyId");
								String policyName = pricePolicyInfoElement.elementTextTrim("policyName");
								String roomAdviceAmount = pricePolicyInfoElement.elementTextTrim("roomAdviceAmount");
								String roomPrize = pricePolicyInfoElement.elementTextTrim("roomPrize");
								String roomBreakfast = pricePolicyInfoElement.elementTextTrim("roomBreakfast");
								String roomStatus = pricePolicyInfoElement.elementTextTrim("roomStatus");
								String roomUndetermined = pricePolicyInfoElement.elementTextTrim("roomUndetermined");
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
																			
								// continuous and present are repeating children of a policy. Each
								// occurrence prints its own block, and a policy with neither
								// prints nothing for them.
								Iterator continuous = pricePolicyInfoElement.elementIterator("continuous");

								while (continuous.hasNext()) {
									Element continuousElement = (Element) continuous.next();
									
									String continuousType = continuousElement.elementTextTrim("continuousType");
									String continuousDays = continuousElement.elementTextTrim("continuousDays");
									String continuousFreeDays = continuousElement.elementTextTrim("continuousFreeDays");
								
									System.out.println("continuousType:" + continuousType);
									System.out.println("continuousDays:" + continuousDays);
									System.out.println("continuousFreeDays:" + continuousFreeDays);
									System.out.println();

								}
							
									
								Iterator present = pricePolicyInfoElement.elementIterator("present");
							
								while (present.hasNext()) {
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
							
								// These single-value policy fields are read after the continuous
								// and present blocks, so in the output they follow those blocks
								// rather than the fields printed above.
								String guaranteeInfo = pricePolicyInfoElement.elementTextTrim("guaranteeInfo");
								String guaranteeType = pricePolicyInfoElement.elementTextTrim("guaranteeType");
								String policyRemark = pricePolicyInfoElement.elementTextTrim("policyRemark");
								String guaranteeFlag = pricePolicyInfoElement.elementTextTrim("guaranteeFlag");
								String bookingFlag = pricePolicyInfoElement.elementTextTrim("bookingFlag");
								String surplusRooms = pricePolicyInfoElement.elementTextTrim("surplusRooms");
								String deductAmount = pricePolicyInfoElement.elementTextTrim("deductAmount");
								String policyType = pricePolicyInfoElement.elementTextTrim("policyType");
								// hotelBookPolicyList is read here as text of the element, and
								// below it is read again as a container whose hotelBookPolicy
								// children are walked.
								String hotelBookPolicyList = pricePolicyInfoElement.elementTextTrim("hotelBookPolicyList");
								String isQunar = pricePolicyInfoElement.elementTextTrim("isQunar");
								String packageBrief = pricePolicyInfoElement.elementTextTrim("packageBrief");
								String currency = pricePolicyInfoElement.elementTextTrim("currency");
								String exchangeRate = pricePolicyInfoElement.elementTextTrim("exchangeRate");
								String factorMark = pricePolicyInfoElement.elementTextTrim("factorMark");
							
								System.out.println("guaranteeInfo:" + guaranteeInfo);
								System.out.println("guaranteeType:" + guaranteeType);
								System.out.println("policyRemark:" + policyRemark);
								System.out.println("guaranteeFlag:" + guaranteeFlag);
								System.out.println("bookingFlag:" + bookingFlag);
								System.out.println("surplusRooms:" + surplusRooms);
								System.out.println("deductAmount:" + deductAmount);
								System.out.println("policyType:" + policyType);
								System.out.println("hotelBookPolicyList:" + hotelBookPolicyList);
								System.out.println("isQunar:" + isQunar);
								System.out.println("packageBrief:" + packageBrief);
								System.out.println("currency:" + currency);
								System.out.println("exchangeRate:" + exchangeRate);
								System.out.println("factorMark:" + factorMark);
								System.out.println();
																										
								// Same tag name as the text read above; this pass descends into
								// its hotelBookPolicy children.
								Iterator hotelBookPolicyListIterator = pricePolicyInfoElement.elementIterator("hotelBookPolicyList");
									
								while (hotelBookPolicyListIterator.hasNext()) {
									Element hotelBookPolicyListElement = (Element) hotelBookPolicyListIterator.next();
									
									// Each hotelBookPolicy under each hotelBookPolicyList gets its
									// own group of up to nine lines.
									Iterator hotelBookPolicy = hotelBookPolicyListElement.elementIterator("hotelBookPolicy");
									
									while (hotelBookPolicy.hasNext()) {
										Element hotelBookPolicyElement = (Element) hotelBookPolicy.next();								
										
										String danBaoType = hotelBookPolicyElement.elementTextTrim("danBaoType");
										String description = hotelBookPolicyElement.elementTextTrim("description");
										String isTomorrow = hotelBookPolicyElement.elementTextTrim("isTomorrow");
										String lastCancelTime = hotelBookPolicyElement.elementTextTrim("lastCancelTime");
										String lastChangeTime = hotelBookPolicyElement.elementTextTrim("lastChangeTime");
										String overRooms = hotelBookPolicyElement.elementTextTrim("overRooms");
										String payRate = hotelBookPolicyElement.elementTextTrim("payRate");
										String beginDate = hotelBookPolicyElement.elementTextTrim("beginDate");
										String endDate = hotelBookPolicyElement.elementTextTrim("endDate");
										
										// Unlike the fields above, each of these is printed only
										// when its child element exists, so absent entries leave
										// no "null" line.
										if (danBaoType != null) {
											System.out.println("danBaoType:" +danBaoType);
										}
										if (description != null) {
										System.out.println("description:" + description);
										}

										if (isTomorrow != null) {
										System.out.println("isTomorrow:" +isTomorrow);
										}

										if (lastCancelTime != null) {
										System.out.println("lastCancelTime:" +lastCancelTime);
										}
										if (lastChangeTime != null) {
										System.out.println("lastChangeTime:" +lastChangeTime);
										
										}
										if (overRooms != null) {
										System.out.println("overRooms:" +overRooms);
										}
										if (payRate != null) {
										System.out.println("payRate:" +payRate);
										
										}
										if (beginDate != null) {
										System.out.println("beginDate:" + beginDate);
										}
										if (endDate != null){
										System.out.println("endDate:" +endDate);
										}
									}

								}
					
							}
	
						}
										
					}
					
				}
			
						
			// Still inside the body loop, so elements is the current body, and image info is
			// printed once per body after its rooms.
			System.out.println("----------extInfoOfImageList-----------");
						
			Iterator extInfoOfImageList = elements.elementIterator("extInfoOfImageList");
				
			while (extInfoOfImageList.hasNext()){
				Element extInfoOfImageListElement = (Element) extInfoOfImageList.next();
		
				String imageBaseUrl = extInfoOfImageListElement.elementTextTrim("imageBaseUrl");
				System.out.println("imageBaseUrl:" + imageBaseUrl);
						
				Iterator sizeCodeList = extInfoOfImageListElement.elementIterator("sizeCodeList");
						
				// sizeCodeList and sizeCodeListWatermark share one layout: a list element holding
				// sizeCode children whose text is printed.
				while (sizeCodeList.hasNext()){					
					System.out.println("-----sizeCodeList-----");
					
					Element sizeCodeListElement = (Element) sizeCodeList.next();								
					Iterator sizeCode = sizeCodeListElement.elementIterator("sizeCode");
							
					while (sizeCode.hasNext()){					
						Element sizeCodeElement = (Element) sizeCode.next();
						// getText is untrimmed, unlike the elementTextTrim used elsewhere, so
						// whitespace around a code is printed as is.
						String code = sizeCodeElement.getText();
						System.out.println("sizeCode:" + code);
							
					}

				}												
				System.out.println();
																	
				// Walked after the plain size list, with a blank line printed between the two.
				Iterator sizeCodeListWatermark = extInfoOfImageListElement.elementIterator("sizeCodeListWatermark");
						
				while (sizeCodeListWatermark.hasNext()){					
					System.out.println("------sizeCodeListWatermark------");
					
					Element sizeCodeListWatermarkElement = (Element) sizeCodeListWatermark.next();								
					Iterator sizeCode = sizeCodeListWatermarkElement.elementIterator("sizeCode");
							
					while (sizeCode.hasNext()){					
						Element sizeCodeElement = (Element) sizeCode.next();
						String code = sizeCodeElement.getText();
						System.out.println("sizeCode:" + code);
					}
			
				}
				
			}

				}
			}catch (DocumentException e) {
			// Only DocumentException is caught here; runtime exceptions from parsing or walking
			// reach the caller.
			e.printStackTrace();
			}
		}
}
