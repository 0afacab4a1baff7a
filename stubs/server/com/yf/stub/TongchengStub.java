package com.yf.stub;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Stand-in (not part of the product) of the Tongcheng open API on tcopenapi.17usoft.com:
 * /handlers/general/AdministrativeDivisionsHandler.ashx (provinces, cities, counties, one division),
 * /handlers/scenery/queryhandler.ashx (scenery list, detail, images, nearby, traffic, ticket prices,
 * price calendar) and /handlers/hotel/QueryHandler.ashx (hotel list, detail, several hotels, images,
 * traffic, rooms, guarantee and booking policies, changed hotels). A request is a request/header/body
 * XML; its digitalSign must be the MD5 of "accountId=..&reqTime=..&serviceName=..&version=..&" and
 * the account's key, else it is refused (rspCode 0001), as is an unknown id. The others are
 * answered from stubs/data/tongcheng.xml: records are picked, filtered and paged by the request.
 * The reply is written in the request's charset, which its prolog declares.
 */
public class TongchengStub {

	static final String DIVISION = "id name enName prefixLetter";

	static final String SCENERY = "sceneryId sceneryName imgPath scenerySummary provinceId provinceName cityId cityName countyId countyName commentCount questionCount"
			+ " blogCount viewCount bookFlag amount amountAdv gradeId sceneryAddress lon lat themeList suitherdList impressionList";

	static final String TICKET = "policyId policyName remark price tcPrice pMode gMode minT maxT dpPrize orderUrl realName useCard ticketId ticketName bDate eDate"
			+ " openDateType openDateValue closeDate timeInterval vertifyTimeLimit ticketLimit verifyType advanceDay timeLimit containItems isNeedMail minAge maxAge";

	static final String HOTEL = "hotelId hotelName intro oneWord address nearBy street streetAddr img groupBuy roomType createDate viewCount recmdLevel lowestPrice"
			+ " highestPrice longitude latitude city section bizSection starRated commentCount cpList est2List";

	static final String HOTEL_DETAIL = "hotelId hotelName starRated city section sectionId chain bizSection street streetAddr nearby:nearBy address impressList"
			+ " openingDate decoDate additionalService service facility est2List catering recreation creditCard intro longitude latitude remark lowestPrice"
			+ " highestPrice commentCount introPhoto oneWord";

	static final String ROOM = "roomTypeId roomName roomCount bed bedWidth allowAddBed allowAddBedRemark breakfast area floor adsl adslRemark noSmoking ownBath"
			+ " photoUrl adviceAmount roomTypeRemark certificateType";

	static final String PRICE_POLICY = "policyId policyName roomAdviceAmount roomPrize roomBreakfast roomStatus roomUndetermined roomuUndeterminedTotal"
			+ " roomStatusTotal avgAmount:roomPrize bookingCode advDays continuous present guaranteeInfo guaranteeType policyRemark guaranteeFlag bookingFlag"
			+ " packageBrief surplusRooms deductAmount policyType currency exchangeRate factorMark";

	static final String GUARANTEE = "danBaoType description isTomorrow lastCancelTime lastChangeTime overRooms payRate beginDate endDate";

	static final String BOOKING = "payType payFirstDayFlag payRate fullYearFlag beginDate endDate fullDayFlag overTime overRoomsFlag weekDate cancelDays"
			+ " cancelTime changeDays changeTime bookingPolicyDes cancelPolicyDes";

	public static Element data;

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		data = new SAXReader().read(TongchengStub.class.getResourceAsStream("/tongcheng.xml")).getRootElement();
		HttpServlet api = new Api();
		routes.put("/handlers/general/administrativedivisionshandler.ashx", api);
		routes.put("/handlers/scenery/queryhandler.ashx", api);
		routes.put("/handlers/hotel/queryhandler.ashx", api);
	}

	static class Api extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			String charset = req.getCharacterEncoding() == null ? "utf-8" : req.getCharacterEncoding();
			req.setCharacterEncoding(charset);
			String xml = new Scanner(req.getReader()).useDelimiter("\\A").next();
			resp.setContentType("text/xml; charset=" + charset);
			resp.getWriter().print(answer(xml).replace("<?xml version=\"1.0\"?>", "<?xml version=\"1.0\" encoding=\"" + charset + "\"?>"));
		}
	}

	static String answer(String xml) {
		try {
			Element request = DocumentHelper.parseText(xml).getRootElement();
			Element header = request.element("header");
			String sign = sign(header);
			if (sign == null || !sign.equals(header.elementTextTrim("digitalSign"))) {
				return reply("0001", "数字签名错误", "");
			}
			String body = service(header.elementTextTrim("serviceName"), request.element("body"));
			return body == null ? reply("0001", "查询的数据不存在", "") : reply("0000", "成功", body);
		} catch (Exception e) {
			return reply("0001", "请求报文错误: " + e, "");
		}
	}

	/** The sign the request's account should send; null for an unknown account. */
	static String sign(Element header) throws Exception {
		Element account = find(data, "account", "id", text(header, "accountID"));
		String plain = "accountId=" + text(header, "accountID") + "&reqTime=" + text(header, "reqTime") + "&serviceName=" + text(header, "serviceName")
				+ "&version=" + text(header, "version") + "&" + (account == null ? "" : account.attributeValue("key"));
		return account == null ? null : String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))));
	}

	static String reply(String code, String desc, String body) {
		return "<?xml version=\"1.0\"?><response><header><actionCode>1</actionCode><rspType>" + ("0000".equals(code) ? "0" : "1") + "</rspType><rspCode>"
				+ code + "</rspCode>" + tag("rspDesc", desc) + "<rspTime>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
				+ "</rspTime></header><body>" + body + "</body></response>";
	}

	/** The body of a service's reply, null for an unknown id. */
	static String service(String name, Element body) throws Exception {
		if ("GetProvinceList".equals(name)) {
			return list("provinceList", "province", elements(data, "division", "divisionLevel", "1"), DIVISION);
		}
		if ("GetCityListByProvinceId".equals(name)) {
			return divisions("cityList", "city", "1", text(body, "provinceId"));
		}
		if ("GetCountyListByCityId".equals(name)) {
			return divisions("countyList", "county", "2", text(body, "cityId"));
		}
		if ("GetDivisionInfoById".equals(name) || "GetDivisionInfoByName".equals(name)) {
			Element d = name.endsWith("Id") ? find(data, "division", "id", text(body, "divisionId")) : find(data, "division", "name", text(body, "divisionName"));
			return d == null ? null : wrap("division", d, "id divisionLevel parentId name enName shortName");
		}
		if ("GetSceneryList".equals(name)) {
			return sceneryList(body);
		}
		if ("GetPriceCalendar".equals(name)) {
			return calendar(body);
		}
		if ("GetSceneryPrice".equals(name)) {
			String out = "";
			for (String id : text(body, "sceneryIds").split(",")) {
				Element s = find(data, "scenery", "sceneryId", id.trim());
				out += s == null ? "" : "<scenery>" + copy(s, "sceneryId") + "<policy>" + list(null, "p", elements(s, "p", null, null), TICKET) + "</policy>"
						+ copy(s, "notice ahead") + "</scenery>";
			}
			return out.length() == 0 ? null : "<sceneryList>" + out + "</sceneryList>";
		}
		if (name.startsWith("GetScenery") || "GetNearbyScenery".equals(name)) {
			Element s = find(data, "scenery", "sceneryId", text(body, "sceneryId"));
			return s == null ? null : scenery(name, s, body);
		}
		if ("GetHotelList".equals(name)) {
			List<String> items = new ArrayList<String>();
			for (Element h : elements(data, "hotel", null, null)) {
				if (h.element("city").elementTextTrim("cityId").equals(text(body, "cityId"))) {
					items.add(wrap("hotel", h, HOTEL));
				}
			}
			return paged("hotelList", " imageBaseUrl=\"" + imageBase() + "\"", items, body) + data.element("extInfoOfImageList").asXML();
		}
		if ("GetHotelInfoMulti".equals(name) || "GetChangedHotelId".equals(name)) {
			String out = "";
			for (Element h : elements(data, "hotel", null, null)) {
				if (name.endsWith("Multi") && ("," + text(body, "hotelId").replace(" ", "") + ",").contains("," + h.attributeValue("hotelId") + ",")) {
					out += wrap("hotel", h, "hotelId hotelName thumbUrl:img lowestPrice address bizSection latitude longitude");
				}
				if (name.endsWith("HotelId") && h.attributeValue("changeTime").compareTo(text(body, "beginTime")) >= 0) {
					out += wrap("hotel", h, "hotelId beginDate:changeBegin endDate:changeEnd");
				}
			}
			return "<hotelIdList>" + out + "</hotelIdList>";
		}
		if ("GetGuaranteePolicy".equals(name) || "GetHotelBookingPolicy".equals(name)) {
			Element room = null;
			for (Element h : elements(data, "hotel", null, null)) {
				room = room == null ? find(h, "room", "roomTypeId", text(body, "roomTypeId")) : room;
			}
			Element policy = room == null ? null : find(room, "policy", "policyId", text(body, "pricePolicyId"));
			if (name.endsWith("GuaranteePolicy")) {
				return room == null ? null : "<hotelBookPolicyList>" + list(null, "hotelBookPolicy", dated(room, "guarantee", body), GUARANTEE) + "</hotelBookPolicyList>";
			}
			return policy == null ? null : list(null, "hotelBookingPolicy", dated(policy, "booking", body), BOOKING);
		}
		Element h = find(data, "hotel", "hotelId", text(body, "hotelId"));
		if (h == null) {
			return null;
		}
		if ("GetHotelDetail".equals(name)) {
			return wrap("hotelInfo", h, HOTEL_DETAIL);
		}
		if ("GetHotelTrafficInfo".equals(name)) {
			return list("trafficInfoList", "trafficInfo", elements(h, "trafficInfo", null, null), "startLocation locationName arrivalWay distance");
		}
		if ("GetHotelImageList".equals(name)) {
			List<String> items = new ArrayList<String>();
			for (Element image : elements(h, "image", null, null)) {
				items.add(wrap("hotelImage", image, "imageId imageName imageUrl"));
			}
			return paged("hotelImageList", " imgBaseUrl=\"" + imageBase() + "\"", items, body) + data.element("extInfoOfImageList").asXML();
		}
		if ("GetHotelRooms".equals(name) || "GetHotelRoomsWithGuaranteePolicy".equals(name)) {
			List<String> items = new ArrayList<String>();
			for (Element room : elements(h, "room", null, null)) {
				String policies = "";
				for (Element p : elements(room, "policy", null, null)) {
					policies += "<pricePolicyInfo>" + copy(p, PRICE_POLICY) + (name.endsWith("Policy") ? "<hotelBookPolicyList>"
							+ list(null, "hotelBookPolicy", dated(room, "guarantee", body), GUARANTEE) + "</hotelBookPolicyList>" + copy(p, "isQunar") : "") + "</pricePolicyInfo>";
				}
				items.add("<hotelRoomInfo>" + copy(room, ROOM) + "<pricePolicyList>" + policies + "</pricePolicyList></hotelRoomInfo>");
			}
			return wrap("hotelInfo", h, "hotelId hotelName hotelType hotelCode hotelChainId")
					+ paged("hotelRoomList", " hotelId=\"" + h.attributeValue("hotelId") + "\" imageBaseUrl=\"" + imageBase() + "\"", items, body)
					+ data.element("extInfoOfImageList").asXML();
		}
		return null;
	}

	/** The divisions under a parent of the given level; null when there is no such parent. */
	static String divisions(String tag, String item, String parentLevel, String parentId) {
		Element parent = find(data, "division", "id", parentId);
		if (parent == null || !parentLevel.equals(parent.attributeValue("divisionLevel"))) {
			return null;
		}
		return list(tag, item, elements(data, "division", "parentId", parentId), DIVISION);
	}

	static String sceneryList(Element body) throws Exception {
		String city = text(body, "cityId");
		if (city.length() > 0 && find(data, "division", "id", city) == null) {
			return null;
		}
		String[] range = text(body, "priceRange").split(",");
		List<String> items = new ArrayList<String>();
		for (Element s : elements(data, "scenery", null, null)) {
			double price = Double.parseDouble(s.attributeValue("amountAdv"));
			if (matches(s, "cityId", city) && matches(s, "provinceId", text(body, "provinceId")) && matches(s, "countyId", text(body, "countryId"))
					&& matches(s, "gradeId", text(body, "gradeId")) && s.attributeValue("sceneryName").contains(text(body, "keyword"))
					&& (range.length < 2 || price >= Double.parseDouble(range[0]) && price <= Double.parseDouble(range[1]))) {
				String distance = text(body, "longitude").length() == 0 ? ""
						: km(s, Double.parseDouble(text(body, "longitude")), Double.parseDouble(text(body, "latitude")));
				items.add("<scenery>" + copy(s, SCENERY) + tag("distance", distance) + "</scenery>");
			}
		}
		return paged("sceneryList", " imgbaseURL=\"" + imageBase() + "\"", items, body);
	}

	static String scenery(String name, final Element s, Element body) throws Exception {
		if ("GetSceneryDetail".equals(name)) {
			return "<scenery>" + copy(s, "sceneryId sceneryName bookFlag grade:gradeId address:sceneryAddress")
					+ DocumentHelper.createElement("city").addAttribute("id", s.attributeValue("cityId")).addText(s.attributeValue("cityName")).asXML()
					+ DocumentHelper.createElement("province").addAttribute("id", s.attributeValue("provinceId")).addText(s.attributeValue("provinceName")).asXML()
					+ copy(s, "amountAdvice:amountAdv lon lat intro payMode ifUseCard") + s.element("themeList").element("theme").asXML() + copy(s, "buyNotice")
					+ "</scenery>";
		}
		if ("GetSceneryImageList".equals(name)) {
			List<String> items = new ArrayList<String>();
			for (Element image : elements(s, "image", null, null)) {
				items.add(wrap("image", image, "imagePath"));
			}
			return paged("imageList", "", items, body) + data.element("extInfoOfImageList").asXML();
		}
		if ("GetSceneryTrafficInfo".equals(name)) {
			return wrap("scenery", s, "sceneryId longitude:lon latitude:lat traffic");
		}
		if ("GetNearbyScenery".equals(name)) {
			final double lon = Double.parseDouble(s.attributeValue("lon")), lat = Double.parseDouble(s.attributeValue("lat"));
			List<Element> others = elements(data, "scenery", null, null);
			others.remove(s);
			Collections.sort(others, (a, b) -> Double.compare(Double.parseDouble(km(a, lon, lat)), Double.parseDouble(km(b, lon, lat))));
			List<String> items = new ArrayList<String>();
			for (Element other : others) {
				items.add("<scenery>" + copy(other, "id:sceneryId name:sceneryName amount amountAdvice:amountAdv imgpath:imgPath grade:gradeId adress:sceneryAddress")
						+ tag("distance", km(other, lon, lat)) + "</scenery>");
			}
			return paged("sceneryList", " imgbaseURL=\"" + imageBase() + "\"", items, body);
		}
		return null;
	}

	/** The days from startDate to endDate (a week when none) within the policy's dates. */
	static String calendar(Element body) throws Exception {
		Element scenery = null, p = null;
		for (Element s : elements(data, "scenery", null, null)) {
			if (find(s, "p", "policyId", text(body, "policyId")) != null) {
				scenery = s;
				p = find(s, "p", "policyId", text(body, "policyId"));
			}
		}
		if (p == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		day.setTime(format.parse(text(body, "startDate")));
		Calendar last = (Calendar) day.clone();
		last.add(Calendar.DATE, 6);
		String end = text(body, "endDate").length() == 0 ? format.format(last.getTime()) : day(text(body, "endDate"));
		String days = "";
		for (String date = format.format(day.getTime()); date.compareTo(end) <= 0; day.add(Calendar.DATE, 1), date = format.format(day.getTime())) {
			if (date.compareTo(p.attributeValue("bDate")) >= 0 && date.compareTo(p.attributeValue("eDate")) <= 0) {
				days += "<day>" + tag("date", date) + copy(p, "policyId policyName pMode tcPrice stock minT maxT cash:dpPrize remark") + "</day>";
			}
		}
		return "<calendarInfo>" + copy(scenery, "sceneryId sceneryName") + copy(p, "pMode useCard realName remark") + copy(scenery, "notice") + "<calendar>" + days
				+ "</calendar>" + copy(scenery, "ahead") + "</calendarInfo>";
	}

	/** The children named tag of e in force on the request's comeDate. */
	static List<Element> dated(Element e, String tag, Element body) throws Exception {
		String come = day(text(body, "comeDate"));
		List<Element> rows = new ArrayList<Element>();
		for (Element row : elements(e, tag, null, null)) {
			if (come.compareTo(row.attributeValue("beginDate")) >= 0 && come.compareTo(row.attributeValue("endDate")) <= 0) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Distance in km from a scenery to a point, one decimal. */
	static String km(Element s, double lon, double lat) {
		double dx = (Double.parseDouble(s.attributeValue("lon")) - lon) * Math.cos(Math.toRadians(lat));
		double dy = Double.parseDouble(s.attributeValue("lat")) - lat;
		return String.format(Locale.ROOT, "%.1f", 111.2 * Math.sqrt(dx * dx + dy * dy));
	}

	static String paged(String tag, String attributes, List<String> items, Element body) {
		int page = Math.max(1, Integer.parseInt(text(body, "page").length() == 0 ? "1" : text(body, "page")));
		int size = Math.max(1, Integer.parseInt(text(body, "pageSize").length() == 0 ? "20" : text(body, "pageSize")));
		String out = "<" + tag + " page=\"" + page + "\" pageSize=\"" + size + "\" totalPage=\"" + (items.size() + size - 1) / size + "\" totalCount=\""
				+ items.size() + "\"" + attributes + ">";
		for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
			out += items.get(i);
		}
		return out + "</" + tag + ">";
	}

	/** Each row wrapped as item; in a tag with totalCount when tag is given. */
	static String list(String tag, String item, List<Element> rows, String fields) {
		String out = "";
		for (Element row : rows) {
			out += wrap(item, row, fields);
		}
		return tag == null ? out : "<" + tag + " totalCount=\"" + rows.size() + "\">" + out + "</" + tag + ">";
	}

	static String wrap(String tag, Element e, String fields) {
		return "<" + tag + ">" + copy(e, fields) + "</" + tag + ">";
	}

	/** The fields ("name" or "name:source") of a record: an attribute as an element, a child as it stands. */
	static String copy(Element e, String fields) {
		String out = "";
		for (String field : fields.split(" ")) {
			String[] names = field.split(":");
			String source = names[names.length - 1];
			if (e.attribute(source) != null) {
				out += tag(names[0], e.attributeValue(source));
			}
			for (Element child : elements(e, source, null, null)) {
				out += child.asXML();
			}
		}
		return out;
	}

	static String tag(String name, String text) {
		return DocumentHelper.createElement(name).addText(text).asXML();
	}

	static String imageBase() {
		return data.element("extInfoOfImageList").elementTextTrim("imageBaseUrl");
	}

	/** The children named tag of e, those whose attribute equals value when attribute is given. */
	static List<Element> elements(Element e, String tag, String attribute, String value) {
		List<Element> rows = new ArrayList<Element>();
		for (Object child : e.elements(tag)) {
			if (attribute == null || value.equals(((Element) child).attributeValue(attribute))) {
				rows.add((Element) child);
			}
		}
		return rows;
	}

	static Element find(Element e, String tag, String attribute, String value) {
		List<Element> rows = elements(e, tag, attribute, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	static boolean matches(Element e, String attribute, String value) {
		return value.length() == 0 || value.equals(e.attributeValue(attribute));
	}

	static String text(Element e, String name) {
		String value = e == null ? null : e.elementTextTrim(name);
		return value == null ? "" : value;
	}

	/** A date such as 2015-4-20 as 2015-04-20. */
	static String day(String date) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(format.parse(date));
	}
}
