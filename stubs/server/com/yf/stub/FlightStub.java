package com.yf.stub;

import java.io.IOException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.yf.system.base.flightinfo.CarbinInfo;
import com.yf.system.base.flightinfo.FlightInfo;
import com.yf.system.base.flightinfo.FlightSearch;

/**
 * Stand-in (not part of the product) of the flight suppliers and of the reservation terminal, all
 * answering from the schedule STUB_FLIGHT / STUB_FLIGHTCABIN and stubs/data/flight.sql (PNRs,
 * orders, policies, quoted fare keys):
 * - Air86 ticket_inter/air86Direct.jsp (DomAirSearch, CustomerAirSearch): the "ATM Web Service"
 *   page with the flights and cabins of the requested route and date;
 * - AOIS aois/ysta.asmx, SOAP XmlSubmit(identity, request, filter): QueryWebFlights_1_1,
 *   QueryPolicy_2_0, OrderFlight_1_6 (books a PNR and an order), CancelFlight_1_0;
 * - the OTA JSON API 1.0/op/url-encoded-JSON: av, booking, cabin, rule, search/order,
 *   order/cancelOrder, pricing/getPricing, pricing/checkOrderPricing, payment/chargeAgent (takes
 *   the charge request; the order stays unpaid), payment/distribute;
 * - Hessian ISearchFlightService.SeachFiveoneFlight and ITicketSearchService.commandFunction2
 *   (terminal commands RT, PN, PAT joined by "$").
 */
public class FlightStub {

	static final String OK = "CAE_00000";

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		BackendStub.run("/flight.sql");
		routes.put("/ticket_inter/air86direct.jsp", new Air86());
		routes.put("/aois/ysta.asmx", new Aois());
		routes.put("/1.0/", new Ota());
		BackendStub.HANDLERS.put("SeachFiveoneFlight", args -> flights((String) args[0], (String) args[1], (String) args[3], (String) args[2]));
		BackendStub.HANDLERS.put("commandFunction2", args -> terminal((String) args[0]));
	}

	static List<FlightInfo> flights(String dep, String arr, String date, String air) throws SQLException {
		FlightSearch search = new FlightSearch();
		search.setStartAirportCode(dep.toUpperCase());
		search.setEndAirportCode(arr.toUpperCase());
		search.setFromDate(date);
		search.setAirCompanyCode(air == null || air.length() == 0 ? "ALL" : air);
		return BackendStub.flights(search);
	}

	static Map<String, Object> one(String sql, Object... params) throws SQLException {
		List<Map<String, Object>> rows = BackendStub.query(sql, params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	static int num(Object o) {
		return ((Number) o).intValue();
	}

	static String hhmm(java.util.Date d) {
		return new SimpleDateFormat("HH:mm").format(d);
	}

	static String day(java.util.Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	static int up10(double v) {
		return (int) Math.ceil(v / 10) * 10;
	}

	/** The route's policy (commission percent COMM, OFFICE, ID), or null. */
	static Map<String, Object> policy(String carrier, String dep, String arr) throws SQLException {
		return one("SELECT * FROM STUB_POLICY WHERE CARRIER=? AND DEP=? AND ARR=?", carrier, dep, arr);
	}

	static int comm(Map<String, Object> policy) {
		return policy == null ? 0 : num(policy.get("COMM"));
	}

	/** Fare and tax of a cabin: ADT the cabin fare; CHD half Y, half fuel; CNN 75% of the cabin fare, fuel only. */
	static int[] price(Map<String, Object> f, Map<String, Object> c, String type) {
		int fuel = num(f.get("FUELFEE"));
		if (type.endsWith("CHD")) {
			return new int[] { up10(num(f.get("YPRICE")) / 2.0), up10(fuel / 2.0) };
		}
		if (type.endsWith("CNN")) {
			return new int[] { up10(num(c.get("PRICE")) * 0.75), fuel };
		}
		return new int[] { num(c.get("PRICE")), num(f.get("AIRPORTFEE")) + fuel };
	}

	static Map<String, Object> flight(String no) throws SQLException {
		return one("SELECT * FROM STUB_FLIGHT WHERE FLIGHTNO=?", no);
	}

	static Map<String, Object> cabin(String no, String cabin) throws SQLException {
		return one("SELECT * FROM STUB_FLIGHTCABIN WHERE FLIGHTNO=? AND CABIN=?", no, cabin);
	}

	/** Refund, change and endorsement rules by the cabin's discount. */
	static String[] rules(int discount) {
		int fee = discount >= 100 ? 5 : discount >= 70 ? 20 : 50;
		return new String[] { "起飞前退票收取票面" + fee + "%手续费", discount >= 100 ? "免费改期" : "改期收取票面" + fee / 2 + "%",
				discount >= 100 ? "可签转" : "不得签转" };
	}

	static String cityName(String code) throws SQLException {
		Map<String, Object> c = one("SELECT C_CITYNAME FROM T_CITYAIRPORT WHERE C_AIRPORTCODE=?", code);
		return c == null ? code : (String) c.get("C_CITYNAME");
	}

	/** Takes the next free record locator of a booking system and records the PNR with its passengers. */
	static String book(String sys, String flightNo, String cabin, String date, String contact, List<String[]> psgrs) throws SQLException {
		Map<String, Object> free = one("SELECT PNR FROM STUB_PNRFREE WHERE SYS=? ORDER BY PNR", sys);
		if (free == null) {
			throw new IllegalStateException("没有可用的记录编号");
		}
		String pnr = (String) free.get("PNR");
		BackendStub.update("DELETE FROM STUB_PNRFREE WHERE PNR=?", pnr);
		BackendStub.update("INSERT INTO STUB_PNR VALUES (?,?,?,?,'HK',?)", pnr, flightNo, cabin, date, contact);
		for (String[] p : psgrs) {
			BackendStub.update("INSERT INTO STUB_PNRPSGR VALUES (?,?,?,?,NULL)", pnr, p[0], p[1], p[2]);
		}
		return pnr;
	}

	// ---------------------------------------------------------------- Air86

	static class Air86 extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			resp.setContentType("text/html;charset=UTF-8");
			String method = req.getParameter("method");
			StringBuilder s = new StringBuilder();
			try {
				Element avail = DocumentHelper.parseText(req.getParameter("params")).getRootElement().element("AirAvailAry").element("AirAvail")
						.element("GenAvail");
				String date = avail.elementText("StartDt");
				String cls = avail.elementText("Class");
				if (!"DomAirSearch".equals(method) && !"CustomerAirSearch".equals(method) || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
					throw new IllegalArgumentException("method " + method + ", StartDt " + date);
				}
				s.append("<html><head><title>ATM Web Service</title></head><body><" + method + "Response><AirSegs><AirSeg>");
				for (FlightInfo f : flights(avail.elementText("StartPt"), avail.elementText("EndPt"), date, null)) {
					s.append("<AirSegItem><FltNum>" + f.getAirline() + "</FltNum><AirV>" + f.getAirCompany() + "</AirV><StartAirp>" + f.getStartAirport()
							+ "</StartAirp><EndAirp>" + f.getEndAirport() + "</EndAirp><StartTerminal>" + f.getStartAirportHZL() + "</StartTerminal><EndTerminal>"
							+ f.getEndAirportHZL() + "</EndTerminal><StartDt>" + day(f.getDepartTime()) + "</StartDt><StartTm>" + hhmm(f.getDepartTime())
							+ "</StartTm><EndDt>" + day(f.getArriveTime()) + "</EndDt><EndTm>" + hhmm(f.getArriveTime()) + "</EndTm><AirpTax>"
							+ f.getAirportFee() + "</AirpTax><FuelSurAd>" + f.getFuelFee() + "</FuelSurAd><FuelSurCh>" + up10(f.getFuelFee() / 2.0)
							+ "</FuelSurCh><BICAry>");
					for (CarbinInfo c : f.getCarbins()) {
						if (cls.length() == 0 || cls.equals("Y") == c.getDiscount() <= 100) {
							String[] r = rules((int) c.getDiscount());
							s.append("<BICItem><BIC>" + c.getCabin() + "</BIC><Discount>" + (int) c.getDiscount() + "</Discount><FareAd>"
									+ c.getPrice().intValue() + "</FareAd><FareCh>" + up10(f.getYPrice() / 2.0) + "</FareCh><FareIn>"
									+ up10(f.getYPrice() / 10.0) + "</FareIn><RebDetail>" + r[2] + "</RebDetail><RefDetail>" + r[0]
									+ "</RefDetail><RerDetail>" + r[1] + "</RerDetail><Status>" + c.getSeatNum() + "</Status></BICItem>");
						}
					}
					s.append("</BICAry></AirSegItem>");
				}
				s.append("</AirSeg></AirSegs></" + method + "Response></body></html>");
			} catch (Exception e) {
				s = new StringBuilder("ERROR: " + e.getMessage());
			}
			resp.getWriter().print(s);
		}
	}

	// ---------------------------------------------------------------- AOIS SOAP

	static class Aois extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			String answer;
			try {
				Element call = null;
				for (Object o : new org.dom4j.io.SAXReader().read(req.getInputStream()).getRootElement().element("Body").elements()) {
					call = (Element) o;
				}
				String request = null;
				for (Object o : call.elements()) {
					if (((Element) o).getName().equals("request")) {
						request = ((Element) o).getText();
					}
				}
				answer = aois(DocumentHelper.parseText(request).getRootElement());
			} catch (Exception e) {
				answer = "<Error><Status>0</Status><Message>" + e + "</Message></Error>";
			}
			resp.setContentType("text/xml;charset=utf-8");
			resp.getWriter().print("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
					+ "<XmlSubmitResponse xmlns=\"http://tempuri.org/\"><XmlSubmitResult xsi:type=\"xsd:string\">"
					+ answer.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					+ "</XmlSubmitResult></XmlSubmitResponse></soap:Body></soap:Envelope>");
		}
	}

	static String aois(Element r) throws Exception {
		String op = r.getName();
		StringBuilder s = new StringBuilder("<" + op + "_Result>");
		if (op.equals("QueryWebFlights_1_1")) {
			String from = r.elementText("From"), to = r.elementText("Arrive"), date = r.elementText("Date");
			String time = r.elementText("Time").replaceAll("(\\d\\d)(\\d\\d)", "$1:$2");
			s.append("<Yeesky.AOIS.AV.Cmd><Carrier>" + r.elementText("Carrier") + "</Carrier><From>" + from + "</From><FromName>" + cityName(from)
					+ "</FromName><Arrive>" + to + "</Arrive><ArriveName>" + cityName(to) + "</ArriveName><Date>" + date + "</Date><Time>"
					+ r.elementText("Time") + "</Time><Stop>" + r.elementText("StopType") + "</Stop></Yeesky.AOIS.AV.Cmd><Yeesky.AOIS.AV.Results>");
			StringBuilder rules = new StringBuilder(), policies = new StringBuilder(), classes = new StringBuilder();
			int id = 0;
			for (FlightInfo f : flights(from, to, date, r.elementText("Carrier"))) {
				if (hhmm(f.getDepartTime()).compareTo(time) < 0) {
					continue;
				}
				Map<String, Object> p = policy(f.getAirCompany(), from, to);
				String trade = p == null ? "" : (String) p.get("ID");
				s.append("<AV.Result><ID>" + ++id + "</ID><FlightID>" + id + "</FlightID><ElementNo>" + id + "</ElementNo><Carrier>" + f.getAirCompany()
						+ "</Carrier><FlightNo>" + f.getAirline().substring(2) + "</FlightNo><BoardPoint>" + from + "</BoardPoint><OffPoint>" + to
						+ "</OffPoint><DepartureDate>" + date + "</DepartureDate><DepartureTime>" + hhmm(f.getDepartTime()) + "</DepartureTime><ArrivalDate>"
						+ day(f.getArriveTime()) + "</ArrivalDate><ArrivalTime>" + hhmm(f.getArriveTime()) + "</ArrivalTime><Aircraft>" + f.getAirplaneType()
						+ "</Aircraft><ETicket>E</ETicket><CarrierName>" + f.getAirCompanyName() + "</CarrierName><BoardPointName>" + cityName(from)
						+ "</BoardPointName><OffPointName>" + cityName(to) + "</OffPointName><YPrice>" + f.getYPrice() + "</YPrice><AirportTax>"
						+ f.getAirportFee() + "</AirportTax><FuelSurTax>" + f.getFuelFee() + "</FuelSurTax><Class>");
				for (CarbinInfo c : f.getCarbins()) {
					String trid = f.getAirCompany() + c.getCabin();
					s.append("<Y><Seat>" + c.getSeatNum() + "</Seat><Code>" + c.getCabin() + "</Code><TradeId>" + trade + "</TradeId><TRID>" + trid
							+ "</TRID><F>" + c.getPrice().intValue() + "</F><R>" + (int) c.getDiscount() + "</R><PriceSource>GDS</PriceSource><CHD>"
							+ up10(f.getYPrice() / 2.0) + "</CHD></Y>");
					if (rules.indexOf("<TRID>" + trid + "<") < 0) {
						String[] rr = rules((int) c.getDiscount());
						rules.append("<TicketRule><TRID>" + trid + "</TRID><Refund>" + rr[0] + "</Refund><Endorsement>" + rr[2] + "</Endorsement><Change>"
								+ rr[1] + "</Change></TicketRule>");
						classes.append("<Item Key=\"" + trid + "\" D=\"" + (int) c.getDiscount() + "\" S=\"" + c.getSeatNum() + "\" T=\""
								+ (c.getDiscount() > 100 ? "头等舱" : "经济舱") + "\"/>");
					}
				}
				s.append("</Class></AV.Result>");
				if (p != null && policies.indexOf(trade + "\"") < 0) {
					policies.append("<Item TradeId=\"" + trade + "\" Policy=\"返点" + p.get("COMM") + "%\"/>");
				}
			}
			s.append("</Yeesky.AOIS.AV.Results><Yeesky.AOIS.AV.TicketRules>" + rules + "</Yeesky.AOIS.AV.TicketRules><Yeesky.AOIS.AV.PolicyRules>"
					+ policies + "</Yeesky.AOIS.AV.PolicyRules><Yeesky.AOIS.AV.ClassDescription>" + classes
					+ "</Yeesky.AOIS.AV.ClassDescription><AVPass>" + id + "</AVPass><DataSource>GDS</DataSource>");
		} else if (op.equals("QueryPolicy_2_0")) {
			s.append("<PriceDetails>");
			for (Object o : r.element("Flights").elements("Flight")) {
				Element fl = (Element) o;
				String no = fl.elementText("Carrier") + fl.elementText("FlightNo");
				Map<String, Object> f = flight(no), c = cabin(no, fl.elementText("ClassCode"));
				if (c == null) {
					throw new IllegalArgumentException("航班舱位不存在: " + no + fl.elementText("ClassCode"));
				}
				Map<String, Object> p = policy(fl.elementText("Carrier"), fl.elementText("BoardPoint"), fl.elementText("OffPoint"));
				int[] pr = price(f, c, "ADT");
				s.append("<PriceDetail><PriceID>" + (p == null ? "" : p.get("ID")) + "</PriceID><Carrier>" + f.get("AIRCODE")
						+ "</Carrier><PsgType>ADT</PsgType><DepartureDate>" + fl.elementText("DepartureDate") + "</DepartureDate><PsgCount>1</PsgCount><BasePrice>"
						+ f.get("YPRICE") + "</BasePrice><Fare>" + pr[0] + "</Fare><SalePrice>" + pr[0] + "</SalePrice><Rebate>" + comm(p)
						+ "</Rebate><TaxAmount>" + pr[1] + "</TaxAmount><FuelSurTax>" + f.get("FUELFEE") + "</FuelSurTax><AirportTax>" + f.get("AIRPORTFEE")
						+ "</AirportTax><AffixFee>0</AffixFee><AgentComm>" + comm(p) + "</AgentComm><AgentMoney>" + Math.round(pr[0] * comm(p) / 100.0)
						+ "</AgentMoney><TicketOffice>" + (p == null ? "" : p.get("OFFICE")) + "</TicketOffice><TktType>BSP</TktType><FltDateStr>"
						+ fl.elementText("DepartureDate") + "</FltDateStr><ClassCodeStr>" + fl.elementText("ClassCode") + "</ClassCodeStr><TktFlightNoStr>"
						+ no + "</TktFlightNoStr></PriceDetail>");
			}
			s.append("</PriceDetails>");
		} else if (op.equals("OrderFlight_1_6")) {
			Element fl = r.element("Flights").element("Flight");
			String no = fl.elementText("Carrier") + fl.elementText("FlightNo");
			Map<String, Object> f = flight(no), c = cabin(no, fl.elementText("ClassCode"));
			if (c == null) {
				throw new IllegalArgumentException("航班舱位不存在: " + no + fl.elementText("ClassCode"));
			}
			String date = day(new SimpleDateFormat("yyyy-M-d").parse(fl.elementText("DepartureDate")));
			Map<String, Object> p = policy((String) f.get("AIRCODE"), (String) f.get("DEP"), (String) f.get("ARR"));
			List<String[]> psgrs = new ArrayList<String[]>();
			long balance = 0;
			for (Object o : r.element("Passengers").elements("Passenger")) {
				Element ps = (Element) o;
				String type = ps.elementText("PsgType").equals("ADT") ? "ADT" : "CHD";
				psgrs.add(new String[] { ps.elementText("Name"), type, ps.elementText("CardNo") });
				int[] pr = price(f, c, type);
				balance += Math.round(pr[0] * (100 - comm(p)) / 100.0 + pr[1]);
			}
			String pnr = book("AOIS", no, (String) c.get("CABIN"), date, r.element("OrderInfo").elementText("Telephone"), psgrs);
			String order = String.valueOf(one("SELECT NEXT VALUE FOR STUB_AOISNO AS N").get("N"));
			BackendStub.update("INSERT INTO STUB_ORDER VALUES (?,?,'BOOKED',?)", order, pnr, balance);
			String limit = new SimpleDateFormat("yyyy-MM-dd HHmm").format(new java.util.Date(java.sql.Timestamp.valueOf(date + " " + f.get("DEPTIME") + ":00")
					.getTime() - 2 * 3600000L));
			s.append("<SubsOrderNo>" + order + "</SubsOrderNo><Pnr>" + pnr + "</Pnr><PassengerCount>" + psgrs.size() + "</PassengerCount><BalanceMoney>"
					+ balance + ".00</BalanceMoney><Status>1</Status><OrderSt>已订座</OrderSt><FlowStep>1</FlowStep><FlowStatus>待支付</FlowStatus>"
					+ "<ModifyTag>0</ModifyTag><TicketLimitDt>" + limit.substring(0, 10) + "</TicketLimitDt><TicketLimitTime>" + limit.substring(11)
					+ "</TicketLimitTime><IsTravelModel>0</IsTravelModel>");
		} else if (op.equals("CancelFlight_1_0")) {
			String msg = cancel(r.elementText("SubsOrderNo"), r.elementText("CancelPnr"));
			s.append("<Status>" + (msg == null ? "1" : "0") + "</Status><Message>" + (msg == null ? "订单已取消" : msg) + "</Message>");
		} else {
			throw new IllegalArgumentException("不支持的接口: " + op);
		}
		return s.append("</" + op + "_Result>").toString();
	}

	/** Cancels a booked order (and its PNR, when pnr is null or matches); returns the refusal or null. */
	static String cancel(String orderNo, String pnr) throws SQLException {
		Map<String, Object> o = one("SELECT * FROM STUB_ORDER WHERE ORDERNO=?", orderNo);
		if (o == null || pnr != null && !pnr.equals(o.get("PNR"))) {
			return "订单不存在: " + orderNo + " " + (pnr == null ? "" : pnr);
		}
		if (!"BOOKED".equals(o.get("STATUS"))) {
			return "订单状态为 " + o.get("STATUS") + ", 不能取消";
		}
		BackendStub.update("UPDATE STUB_ORDER SET STATUS='CANCELLED' WHERE ORDERNO=?", orderNo);
		BackendStub.update("UPDATE STUB_PNR SET STATUS='XX' WHERE PNR=?", o.get("PNR"));
		return null;
	}

	// ---------------------------------------------------------------- OTA JSON

	static class Ota extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			String uri = req.getRequestURI();
			int k = uri.indexOf("/%7B");
			JSONObject out = new JSONObject();
			out.put("msgCode", OK);
			out.put("msgInfo", "SUCCESS");
			try {
				JSONObject root = JSONObject.fromObject(URLDecoder.decode(uri.substring(k + 1), "UTF-8")).getJSONObject("OTAAirRoot");
				ota(uri.substring(uri.indexOf("/1.0/") + 5, k), root.getJSONObject("OTAAirHeader"), root.getJSONObject("OTAAirBody")
						.getJSONObject("bodyRequest"), out);
			} catch (Exception e) {
				out.clear();
				out.put("msgCode", e instanceof IllegalArgumentException ? "CAE_20001" : "CAE_10001");
				out.put("msgInfo", String.valueOf(e.getMessage()));
			}
			JSONObject header = new JSONObject();
			header.put("timeStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			JSONObject body = new JSONObject();
			body.put("bodyResponse", out);
			JSONObject root = new JSONObject();
			root.put("OTAAirHeader", header);
			root.put("OTAAirBody", body);
			JSONObject reply = new JSONObject();
			reply.put("OTAAirRoot", root);
			resp.setContentType("application/json;charset=UTF-8");
			resp.getWriter().print(reply);
		}
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put(kv[i], kv[i + 1] instanceof Number ? String.valueOf(kv[i + 1]) : kv[i + 1]);
		}
		return o;
	}

	static JSONArray arr(Object... items) {
		JSONArray a = new JSONArray();
		for (Object i : items) {
			a.add(i);
		}
		return a;
	}

	/** A quoted fare: the flight, cabin, date and policy of a cacheKey, or an error for an unknown key. */
	static Object[] fareKey(String cacheKey) throws SQLException {
		Map<String, Object> key = one("SELECT * FROM STUB_FAREKEY WHERE KEYID=?", cacheKey.split("_")[0]);
		if (key == null) {
			throw new IllegalArgumentException("cacheKey 不存在或已失效: " + cacheKey);
		}
		Map<String, Object> f = flight((String) key.get("FLIGHTNO"));
		return new Object[] { f, cabin((String) key.get("FLIGHTNO"), (String) key.get("CABIN")), key.get("DEPDATE"),
				policy((String) f.get("AIRCODE"), (String) f.get("DEP"), (String) f.get("ARR")) };
	}

	/** {fare, tax, commission, net} of a passenger type ORD-ADT / ORD-CNN (ADT / CHD) on a quoted fare. */
	@SuppressWarnings("unchecked")
	static long[] otaPrice(Object[] fare, String type) {
		int[] pr = price((Map<String, Object>) fare[0], (Map<String, Object>) fare[1], type.endsWith("ADT") ? "ADT" : "CNN");
		long comm = Math.round(pr[0] * comm((Map<String, Object>) fare[3]) / 100.0);
		return new long[] { pr[0], pr[1], comm, pr[0] - comm + pr[1] };
	}

	static JSONObject priceInfo(Object[] fare, String type) {
		long[] p = otaPrice(fare, type);
		return obj("netFareTotal", p[3], "tax", p[1], "type", type, "commission", p[2]);
	}

	static Map<String, Object> order(String orderNo) throws SQLException {
		Map<String, Object> o = one("SELECT O.*, FLIGHTNO, CABIN, DEPDATE FROM STUB_ORDER O JOIN STUB_PNR P ON P.PNR=O.PNR WHERE ORDERNO=?", orderNo);
		if (o == null) {
			throw new IllegalArgumentException("订单不存在: " + orderNo);
		}
		return o;
	}

	static String otaType(Object type) {
		return "ADT".equals(type) ? "ORD-ADT" : "ORD-CNN";
	}

	@SuppressWarnings("unchecked")
	static void ota(String op, JSONObject header, JSONObject in, JSONObject out) throws Exception {
		if (op.equals("av")) {
			JSONObject od = in.getJSONObject("searchRQ").getJSONArray("odInfos").getJSONObject(0);
			String date = od.getString("departureDate");
			List<String> types = new ArrayList<String>();
			for (Object q : in.getJSONObject("travelerAvail").getJSONArray("passengerTypeQuantity")) {
				types.add("ORD-" + ((JSONObject) q).getString("type"));
			}
			boolean economy = in.getJSONObject("cabinPref").getString("code").equals("ECONOMY");
			JSONArray infos = new JSONArray();
			for (FlightInfo f : flights(od.getString("originLocationCode"), od.getString("destinationLocationCode"), date, null)) {
				for (CarbinInfo c : f.getCarbins()) {
					if (economy != c.getDiscount() <= 100) {
						continue;
					}
					String keyId = UUID.randomUUID().toString().replace("-", "");
					BackendStub.update("INSERT INTO STUB_FAREKEY VALUES (?,?,?,?)", keyId, f.getAirline(), c.getCabin(), date);
					Object[] fare = fareKey(keyId);
					long minutes = (f.getArriveTime().getTime() - f.getDepartTime().getTime()) / 60000;
					JSONObject seg = obj("segrph", "010101", "airLine", f.getAirCompany(), "equipment", f.getAirplaneType(), "fltNo", f.getAirline().substring(2),
							"departureAirport", f.getStartAirport(), "arrivalAirport", f.getEndAirport(), "departureDate", date, "departureTime",
							hhmm(f.getDepartTime()), "duration", String.format("%02d:%02d", minutes / 60, minutes % 60), "arrivalDate", day(f.getArriveTime()),
							"arrivalTime", hhmm(f.getArriveTime()), "cabin", c.getCabin(), "cabinNum", c.getSeatNum(), "term", obj("dep", "", "arr", ""),
							"avService", obj("tv", "0", "meal", "M"));
					JSONArray persons = new JSONArray(), policys = new JSONArray();
					for (String t : types) {
						long[] p = otaPrice(fare, t);
						Map<String, Object> pol = (Map<String, Object>) fare[3];
						persons.add(obj("type", t, "baseFare", p[0], "tax", p[1], "commission", p[2], "priceSource", "Published"));
						policys.add(obj("type", t, "infos", obj("id", pol == null ? "0" : pol.get("ID"), "baseFare", p[0] - p[2], "tax", p[1], "commission", p[2],
								"netFareTotal", p[3], "cacheKey", keyId + "_" + t)));
					}
					Calendar last = Calendar.getInstance();
					last.setTime(f.getDepartTime());
					last.add(Calendar.DATE, -1);
					JSONObject rule = obj("OTAAirRoot", obj("OTAAirHeader", obj("timeStamp", header.getString("timeStamp"), "account", header.getString("account"),
							"password", header.getString("password")), "OTAAirBody", obj("bodyRequest", obj("resultType", "1", "filingAirlineCode",
							f.getAirCompany(), "arrivalAirport", f.getEndAirport(), "departureAirportCode", f.getStartAirport(), "departureDate", date,
							"fareReference", c.getCabin(), "references", obj("ref1", keyId, "ref2", "")))));
					infos.add(obj("avMap", arr(obj("no", "01", "departure", f.getStartAirport(), "arrival", f.getEndAirport(), "departureDate", date,
							"arrivalDate", day(f.getArriveTime()))), "segMap", arr(obj("no", "01", "segs", arr(seg))), "personMap", persons, "policys", policys,
							"route", "OW", "cabinLev", economy ? "ECONOMY" : "FIRST", "isFly", "true", "airLine", f.getAirCompany(), "connectNum", "0", "rule",
							rule, "advancePurchase", day(last.getTime()) + " 23:59"));
				}
			}
			out.put("AVInfos", infos);
		} else if (op.equals("booking")) {
			JSONArray ps = in.getJSONArray("passengerInfos");
			Object[] fare = fareKey(ps.getJSONObject(0).getString("avkey"));
			List<String[]> psgrs = new ArrayList<String[]>();
			long net = 0;
			for (int i = 0; i < ps.size(); i++) {
				JSONObject p = ps.getJSONObject(i);
				fareKey(p.getString("avkey"));
				String type = p.getString("avkey").substring(p.getString("avkey").indexOf('_') + 1);
				psgrs.add(new String[] { (p.getString("lastName") + "/" + p.getString("firstName")).toUpperCase(), type.endsWith("ADT") ? "ADT" : "CHD",
						p.getString("ID") });
				net += otaPrice(fare, type)[3];
			}
			Map<String, Object> f = (Map<String, Object>) fare[0];
			String pnr = book("OTA", (String) f.get("FLIGHTNO"), (String) ((Map<String, Object>) fare[1]).get("CABIN"), (String) fare[2], ps
					.getJSONObject(0).getString("phone"), psgrs);
			String orderNo = "T" + one("SELECT NEXT VALUE FOR STUB_OTANO AS N").get("N");
			BackendStub.update("INSERT INTO STUB_ORDER VALUES (?,?,'BOOKED',?)", orderNo, pnr, net);
			JSONArray infos = new JSONArray();
			for (int i = 0; i < ps.size(); i++) {
				infos.add(obj("id", i + 1, "passengerId", ps.getJSONObject(i).getString("passengerId"), "ID", ps.getJSONObject(i).getString("ID")));
			}
			out.put("bookingInfo", obj("orderNo", orderNo, "pnr", pnr, "passengerInfo", infos));
		} else if (op.equals("cabin")) {
			JSONArray infos = new JSONArray();
			int min = 9;
			for (Object o : in.getJSONArray("cabinInfos")) {
				JSONObject ci = (JSONObject) o, od = ci.getJSONObject("odInfos");
				String number = "0";
				for (FlightInfo f : flights(od.getString("originLocationCode"), od.getString("destinationLocationCode"), od.getString("departureDate"),
						ci.getString("airLine"))) {
					for (CarbinInfo c : f.getCarbins()) {
						if (c.getCabin().equals(ci.getString("cabin"))) {
							number = c.getSeatNum().equals("A") ? "9" : c.getSeatNum();
						}
					}
				}
				min = Math.min(min, Integer.parseInt(number));
				infos.add(obj("airLine", ci.getString("airLine"), "cabin", ci.getString("cabin"), "number", number, "odInfos", obj("originLocationCode",
						od.getString("originLocationCode"), "destinationLocationCode", od.getString("destinationLocationCode"))));
			}
			out.put("cacheKey", in.getString("cacheKey"));
			out.put("cabinMinCount", String.valueOf(min));
			out.put("cabinInfos", infos);
		} else if (op.equals("rule")) {
			String[] r = rules(num(((Map<String, Object>) fareKey(in.getString("cacheKey"))[1]).get("DISCOUNT")));
			out.put("ruleResultData", obj("refund", r[0], "change", r[1], "endorsement", r[2]));
		} else if (op.equals("pricing/getPricing")) {
			JSONArray infos = new JSONArray();
			for (Object o : in.getJSONArray("keys")) {
				String key = ((JSONObject) o).getString("cacheKey");
				JSONObject info = priceInfo(fareKey(key), key.substring(key.indexOf('_') + 1));
				info.put("cacheKey", key);
				infos.add(info);
			}
			out.put("priceInfos", infos);
		} else if (op.equals("search/order")) {
			JSONArray infos = new JSONArray();
			for (Object o : in.getJSONArray("orderNos")) {
				Map<String, Object> ord = order(((JSONObject) o).getString("orderNo"));
				Map<String, Object> f = flight((String) ord.get("FLIGHTNO"));
				JSONArray pass = new JSONArray();
				for (Map<String, Object> p : BackendStub.query("SELECT * FROM STUB_PNRPSGR WHERE PNR=?", ord.get("PNR"))) {
					String[] name = ((String) p.get("NAME")).split("/");
					pass.add(obj("firstName", name[name.length - 1], "lastName", name[0], "ticketNo", p.get("TICKETNO") == null ? "" : p.get("TICKETNO"),
							"tickStatus", p.get("TICKETNO") == null ? "NOT ISSUED" : "OPEN FOR USE", "ID", p.get("IDNO")));
				}
				infos.add(obj("orderNo", ord.get("ORDERNO"), "orderStatus", ord.get("STATUS"), "pnr", ord.get("PNR"), "netFareTotal", ord.get("NETFARE"),
						"orderSegments", obj("orderSegment", arr(obj("departureAirport", f.get("DEP"), "arrivalAirport", f.get("ARR"), "cabin", ord.get("CABIN")))),
						"orderPasses", obj("orderPass", pass)));
			}
			out.put("ordersInfo", infos);
		} else if (op.equals("order/cancelOrder")) {
			String msg = cancel(in.getString("orderNo"), null);
			if (msg != null) {
				throw new IllegalArgumentException(msg);
			}
		} else if (op.equals("pricing/checkOrderPricing")) {
			Map<String, Object> ord = order(in.getString("orderNo"));
			Map<String, Object> f = flight((String) ord.get("FLIGHTNO"));
			Object[] fare = { f, cabin((String) ord.get("FLIGHTNO"), (String) ord.get("CABIN")), ord.get("DEPDATE"),
					policy((String) f.get("AIRCODE"), (String) f.get("DEP"), (String) f.get("ARR")) };
			JSONArray infos = new JSONArray();
			for (Map<String, Object> p : BackendStub.query("SELECT DISTINCT TYPE FROM STUB_PNRPSGR WHERE PNR=? ORDER BY TYPE", ord.get("PNR"))) {
				infos.add(priceInfo(fare, otaType(p.get("TYPE"))));
			}
			out.put("priceInfos", infos);
		} else if (op.equals("payment/chargeAgent") || op.equals("payment/distribute")) {
			Map<String, Object> ord = order(in.getString("orderNo"));
			if (!"BOOKED".equals(ord.get("STATUS"))) {
				throw new IllegalArgumentException("订单状态为 " + ord.get("STATUS") + ", 不能支付");
			}
			if (op.startsWith("payment/charge")) {
				out.put("msgInfo", "扣款申请已受理, 等待支付");
				out.put("tradeStatus", "WAIT_BUYER_PAY");
			} else {
				out.put("netFareTotal", String.valueOf(ord.get("NETFARE")));
			}
		} else {
			throw new IllegalArgumentException("不支持的接口: " + op);
		}
	}

	// ---------------------------------------------------------------- reservation terminal

	/** The record of a PNR as the terminal shows it, one line per item, or null. */
	static List<String> record(String pnr) throws SQLException {
		Map<String, Object> p = one("SELECT * FROM STUB_PNR P JOIN STUB_FLIGHT F ON F.FLIGHTNO=P.FLIGHTNO WHERE PNR=?", pnr);
		if (p == null) {
			return null;
		}
		List<String> lines = new ArrayList<String>();
		if ("XX".equals(p.get("STATUS"))) {
			lines.add("  *THIS PNR WAS ENTIRELY CANCELLED*");
		}
		List<Map<String, Object>> ps = BackendStub.query("SELECT * FROM STUB_PNRPSGR WHERE PNR=?", pnr);
		for (int i = 0; i < ps.size(); i++) {
			lines.add(ps.get(i).get("NAME") + (i == ps.size() - 1 ? " " + pnr : ""));
		}
		java.sql.Date d = java.sql.Date.valueOf((String) p.get("DEPDATE"));
		String day = new SimpleDateFormat("EE", Locale.ENGLISH).format(d).substring(0, 2)
				+ new SimpleDateFormat("ddMMMyy", Locale.ENGLISH).format(d);
		lines.add(" " + p.get("FLIGHTNO") + " " + p.get("CABIN") + "   " + day.toUpperCase() + "  " + p.get("DEP") + p.get("ARR") + " " + p.get("STATUS")
				+ ps.size() + "   " + ((String) p.get("DEPTIME")).replace(":", "") + " " + ((String) p.get("ARRTIME")).replace(":", "") + "          E");
		lines.add(p.get("DEP") + "/T " + p.get("CONTACT"));
		lines.add("TL/" + ((String) p.get("DEPTIME")).replace(":", "") + "/" + new SimpleDateFormat("ddMMM", Locale.ENGLISH).format(d).toUpperCase() + "/"
				+ p.get("DEP"));
		for (int i = 0; i < ps.size(); i++) {
			lines.add("SSR FOID " + p.get("AIRCODE") + " HK1 NI" + ps.get(i).get("IDNO") + "/P" + (i + 1));
		}
		for (int i = 0; i < lines.size(); i++) {
			lines.set(i, (i < 9 ? " " : "") + (i + 1) + "." + lines.get(i));
		}
		return lines;
	}

	/** Commands joined by "$": RT<PNR> shows a record 10 lines a page ("+" when more follow), PN the next page, PAT:A its fare. */
	static String terminal(String cmd) throws SQLException {
		StringBuilder out = new StringBuilder();
		String pnr = null, shown = null;
		int page = 0;
		for (String c : (cmd.toUpperCase() + "$").split("\\$", -1)) {
			c = c.trim();
			if (c.equals("PN")) {
				page++;
				continue;
			}
			if (shown != null) {
				List<String> rec = record(shown);
				out.append(">RT" + shown + "\n");
				if (rec == null) {
					out.append("NO PNR\n");
				} else {
					for (int i = page * 10; i < Math.min(rec.size(), page * 10 + 10); i++) {
						out.append(rec.get(i) + "\n");
					}
					out.append(rec.size() > page * 10 + 10 ? "+\n" : "");
				}
				shown = null;
			}
			if (c.startsWith("RT")) {
				pnr = shown = c.substring(2).trim();
				page = 0;
			} else if (c.startsWith("PAT")) {
				out.append(">" + c + "\n" + pat(pnr, c) + "\n");
			} else if (c.length() > 0) {
				out.append(">" + c + "\nFORMAT\n");
			}
		}
		return out.toString();
	}

	/** PAT:A adult fare; *CH child fare (half Y, full-fare cabins only); *IN infant fare (a tenth of Y). */
	static String pat(String pnr, String c) throws SQLException {
		Map<String, Object> p = pnr == null ? null : one("SELECT * FROM STUB_PNR P JOIN STUB_FLIGHTCABIN C ON C.FLIGHTNO=P.FLIGHTNO AND C.CABIN=P.CABIN "
				+ "WHERE PNR=? AND STATUS='HK'", pnr);
		if (p == null) {
			return "NO PNR";
		}
		Map<String, Object> f = flight((String) p.get("FLIGHTNO"));
		int fare = num(p.get("PRICE")), tax = num(f.get("AIRPORTFEE")), yq = num(f.get("FUELFEE"));
		if (c.endsWith("*CH")) {
			if (num(p.get("DISCOUNT")) < 100) {
				return "没有符合条件的运价";
			}
			int[] ch = price(f, p, "CHD");
			fare = ch[0];
			tax = 0;
			yq = ch[1];
		} else if (c.endsWith("*IN")) {
			fare = up10(num(f.get("YPRICE")) / 10.0);
			tax = yq = 0;
		}
		return "01 " + p.get("CABIN") + " FARE:CNY" + fare + ".00 TAX:CNY" + tax + ".00 YQ:CNY" + yq + ".00  TOTAL:" + (fare + tax + yq) + ".00\nSFC:01";
	}
}
