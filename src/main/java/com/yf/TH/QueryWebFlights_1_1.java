/*
 * Calls a remote SOAP operation through Apache Axis to run a flight search, then parses the XML
 * reply with dom4j and prints each field to standard output. getXml builds two XML strings, one
 * for identity and one for the request, and sends them with an empty filter string. It returns the
 * reply text, or "" if the call fails. xmldom4j takes that text, reads the known sections under
 * the root element and prints them in a fixed order. main runs the two steps in sequence, and
 * nothing is shared between them except the returned string.
 */
package com.yf.TH;

import com.calmeto.interFace.ConfigurationInterFace;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Has only static methods and no fields, so each run builds a fresh Axis Service and a fresh SAX
 * reader, and no state carries over between calls.
 */
public class QueryWebFlights_1_1 {
	
	/**
	 * Only the DocumentException from parsing is caught here. getXml handles its own remote and
	 * service errors, so a failed call reaches the parser as an empty string, which makes the
	 * parse fail and print a stack trace.
	 */
	public static void main(String[] args) throws MalformedURLException, ServiceException {
		String xml = getXml();
		try {
			xmldom4j(xml);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the identity and request XML by string concatenation. Sends them with an empty filter
	 * as three string parameters to the XmlSubmit operation, and returns the response body as a
	 * String. Both errors are caught and printed, so callers never see an exception and get ""
	 * instead.
	 */
	public static String getXml(){
		// ############身份认证
		String identity = "";
		// Each argument is a complete XML document, including its own declaration. It is sent as
		// an XSD string parameter, so it is passed as text and not as nested SOAP elements.
		identity += "<?xml version='1.0' encoding='utf-8'?>";
		identity += "<Identity_1_0>";
		identity += "<Operator>YOUR_OPERATOR</Operator>";
		identity += "<Pwd>YOUR_PASSWORD</Pwd>";
		identity += "</Identity_1_0>";

		// ############数据请求包
		String request = "";
		request += "<?xml version='1.0' encoding='utf-8'?>";
		// The query values are fixed literals, and nothing escapes them. Any value placed here
		// must not contain characters such as < or &, or the request document stops being
		// well-formed XML.
		request += "<QueryWebFlights_1_1>";
		request += "<From>PEK</From>";
		request += "<Arrive>SHA</Arrive>";
		request += "<Date>2015-05-01</Date>";
		request += "<Carrier></Carrier>";
		request += "<Time>0000</Time>";
		request += "<StopType>A</StopType>";
		request += "<CmdShare>1</CmdShare>";
		request += "</QueryWebFlights_1_1>";

		// ############筛选条件
		String filter = "";

		// ############地址:
		String url = "http://"+ConfigurationInterFace.getValue("aoisHost")+"/aois/ysta.asmx?WSDL";

		// ############调用操作
		Service service = new Service();
		// Starts as "" so that this empty value is returned whenever createCall or invoke throws.
		String xml = "";
		try {
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(url);
			// Parameters are registered in this order, and invoke takes a positional Object array.
			// The array at the invoke call must therefore list identity, request and filter in
			// this same order, or the values are sent under the wrong names.
			call.addParameter(new QName("http://tempuri.org/", "identity"),
					XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter(new QName("http://tempuri.org/", "request"),
					XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter(new QName("http://tempuri.org/", "filter"),
					XMLType.XSD_STRING, ParameterMode.IN);
			// The operation name and the SOAPAction URI both name XmlSubmit. Changing the
			// operation means changing both lines together.
			call.setOperationName(new QName("http://tempuri.org/", "XmlSubmit"));
			// Declaring String as the return type makes Axis deserialize the reply into a String,
			// which is what allows the cast on the invoke result.
			call.setReturnType(new QName("http://tempuri.org/", "XmlSubmit"),
					String.class);
			call.setSOAPActionURI("http://tempuri.org/XmlSubmit");
			try {
				// Blocks until the remote reply arrives. Only after it returns is the response
				// echoed to the console and assigned to xml.
				xml = (String) call.invoke(new Object[] { identity, request,
						filter });
				System.out.println("xml:" + xml);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return xml;
	}
	
	/**
	 * Parses the response text and prints every section it recognizes. Sections absent from the
	 * document print only their header line, and missing leaf values print as "null". The reply is
	 * read but never returned or stored.
	 */
	public static void xmldom4j(String xml) throws DocumentException{
		// the response comes from a remote service, so external entities are not resolved
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// Wraps the SAXException so that callers deal with one exception type. It is thrown if
			// the underlying parser rejects one of the features above.
			throw new DocumentException(e);
		}
		// The features must be set before this read, since they configure the parser used for it.
		// An empty or malformed string makes this read throw DocumentException.
		Document document = reader.read(new StringReader(xml));
		Element rootElement = document.getRootElement();

		// Each iterator covers only the direct children of the root that have that exact name, so
		// deeper elements with the same name are not found. All six are created before any
		// printing. Sections are then printed in the order of the code below, not in the order
		// they appear in the document.
		Iterator yaacIterator = rootElement.elementIterator("Yeesky.AOIS.AV.Cmd");
		Iterator yaarIterator = rootElement.elementIterator("Yeesky.AOIS.AV.Results");
		Iterator yaatIterator = rootElement.elementIterator("Yeesky.AOIS.AV.TicketRules");
		Iterator yaapIterator = rootElement.elementIterator("Yeesky.AOIS.AV.PolicyRules");
		Iterator yaacdIterator = rootElement.elementIterator("Yeesky.AOIS.AV.ClassDescription");
		Iterator weekPricesIterator = rootElement.elementIterator("WeekPrices");

		System.out.println("-----------<QueryWebFlights_1_1>------------");
		System.out.println("--------<Yeesky.AOIS.AV.Cmd>---------");
		while (yaacIterator.hasNext()) {
			Element yaacElement = (Element) yaacIterator.next();
			// elementTextTrim gives the trimmed text of the first child with that name, or null
			// when there is no such child. A missing field therefore prints as, for example,
			// "Carrier:null" instead of failing.
			String Carrier = yaacElement.elementTextTrim("Carrier");
			String From = yaacElement.elementTextTrim("From");
			String FromName = yaacElement.elementTextTrim("FromName");
			String Arrive = yaacElement.elementTextTrim("Arrive");
			String ArriveName = yaacElement.elementTextTrim("ArriveName");
			String Date = yaacElement.elementTextTrim("Date");
			String Time = yaacElement.elementTextTrim("Time");
			String Stop = yaacElement.elementTextTrim("Stop");
			String CmdCarrier = yaacElement.elementTextTrim("CmdCarrier");
			String CmdFrom = yaacElement.elementTextTrim("CmdFrom");
			String CmdArrive = yaacElement.elementTextTrim("CmdArrive");
			String CmdDate = yaacElement.elementTextTrim("CmdDate");
			String CmdTime = yaacElement.elementTextTrim("CmdTime");
			String CmdStop = yaacElement.elementTextTrim("CmdStop");
			System.out.println("Carrier:" + Carrier);
			System.out.println("From:" + From);
			System.out.println("FromName:" + FromName);
			System.out.println("Arrive:" + Arrive);
			System.out.println("ArriveName:" + ArriveName);
			System.out.println("Date:" + Date);
			System.out.println("Time:" + Time);
			System.out.println("Stop:" + Stop);
			System.out.println("CmdCarrier:" + CmdCarrier);
			System.out.println("CmdFrom:" + CmdFrom);
			System.out.println("CmdArrive:" + CmdArrive);
			System.out.println("CmdDate:" + CmdDate);
			System.out.println("CmdTime:" + CmdTime);
			System.out.println("CmdStop:" + CmdStop);
			System.out.println();
		}
		System.out.println("--------<Yeesky.AOIS.AV.Results>---------");
		while (yaarIterator.hasNext()) {
			Element yaarElement = (Element) yaarIterator.next();
			// Each results section wraps a list of AV.Result elements. Every result holds flat
			// flight fields, followed by zero or more Class elements that are handled inside the
			// same loop.
			Iterator yaarIterator2 = yaarElement.elementIterator("AV.Result");// 重点
			while (yaarIterator2.hasNext()) {
				Element yaarElement2 = (Element) yaarIterator2.next();
				String ID = yaarElement2.elementTextTrim("ID");
				String FlightID = yaarElement2.elementTextTrim("FlightID");
				String ElementNo = yaarElement2.elementTextTrim("ElementNo");
				String Carrier = yaarElement2.elementTextTrim("Carrier");
				String FlightNo = yaarElement2.elementTextTrim("FlightNo");
				String ShareCarrier = yaarElement2.elementTextTrim("ShareCarrier");
				String ShareFlight = yaarElement2.elementTextTrim("ShareFlight");
				String BoardPoint = yaarElement2.elementTextTrim("BoardPoint");
				String BoardPointAT = yaarElement2.elementTextTrim("BoardPointAT");
				String OffPoint = yaarElement2.elementTextTrim("OffPoint");
				String OffPointAT = yaarElement2.elementTextTrim("OffPointAT");
				String DepartureDate = yaarElement2.elementTextTrim("DepartureDate");
				String DepartureTime = yaarElement2.elementTextTrim("DepartureTime");
				String ArrivalDate = yaarElement2.elementTextTrim("ArrivalDate");
				String ArrivalTime = yaarElement2.elementTextTrim("ArrivalTime");
				String Aircraft = yaarElement2.elementTextTrim("Aircraft");
				String Meal = yaarElement2.elementTextTrim("Meal");
				String ViaPort = yaarElement2.elementTextTrim("ViaPort");
				String ETicket = yaarElement2.elementTextTrim("ETicket");
				String ASR = yaarElement2.elementTextTrim("ASR");
				String LinkLevel = yaarElement2.elementTextTrim("LinkLevel");
				String CarrierName = yaarElement2.elementTextTrim("CarrierName");
				String ShareCarrierName = yaarElement2.elementTextTrim("ShareCarrierName");
				String BoardPointName = yaarElement2.elementTextTrim("BoardPointName");
				String OffPointName = yaarElement2.elementTextTrim("OffPointName");
				String AircraftName = yaarElement2.elementTextTrim("AircraftName");
				String MealName = yaarElement2.elementTextTrim("MealName");
				String YPrice = yaarElement2.elementTextTrim("YPrice");
				String AirportTax = yaarElement2.elementTextTrim("AirportTax");
				String FuelSurTax = yaarElement2.elementTextTrim("FuelSurTax");
				String Mileage = yaarElement2.elementTextTrim("Mileage");

				System.out.println("ID:" + ID);
				System.out.println("FlightID:" + FlightID);
				System.out.println("ElementNo:" + ElementNo);
				System.out.println("Carrier:" + Carrier);
				System.out.println("FlightNo:" + FlightNo);
				System.out.println("ShareCarrier:" + ShareCarrier);
				System.out.println("ShareFlight:" + ShareFlight);
				System.out.println("BoardPoint:" + BoardPoint);
				System.out.println("BoardPointAT:" + BoardPointAT);
				System.out.println("OffPoint:" + OffPoint);
				System.out.println("OffPointAT:" + OffPointAT);
				System.out.println("DepartureDate:" + DepartureDate);
				System.out.println("DepartureTime:" + DepartureTime);
				System.out.println("ArrivalDate:" + ArrivalDate);
				System.out.println("ArrivalTime:" + ArrivalTime);
				System.out.println("Aircraft:" + Aircraft);
				System.out.println("Meal:" + Meal);
				System.out.println("ViaPort:" + ViaPort);
				System.out.println("ETicket:" + ETicket);
				System.out.println("ASR:" + ASR);
				System.out.println("LinkLevel:" + LinkLevel);
				System.out.println("CarrierName:" + CarrierName);
				System.out.println("ShareCarrierName:" + ShareCarrierName);
				System.out.println("BoardPointName:" + BoardPointName);
				System.out.println("OffPointName:" + OffPointName);
				System.out.println("AircraftName:" + AircraftName);
				System.out.println("MealName:" + MealName);
				System.out.println("YPrice:" + YPrice);
				System.out.println("AirportTax:" + AirportTax);
				System.out.println("FuelSurTax:" + FuelSurTax);
				System.out.println("Mileage:" + Mileage);
				// This blank line ends the flight block of one result. The fare rows of that same
				// result follow before the next result's fields are printed.
				System.out.println();   
				// 运价信息重点部分
				//---------------------------处理运价信息------------------------------
				Iterator Class = yaarElement2.elementIterator("Class");
				while (Class.hasNext()) {
					Element ClassElement = (Element) Class.next();
					Iterator YClassIterator = ClassElement.elementIterator("Y");
					Iterator F80Iterator = ClassElement.elementIterator("F80");
					Iterator F92Iterator = ClassElement.elementIterator("F92");
					// 经济舱
					while (YClassIterator.hasNext()) {
						Element YClassElement = (Element) YClassIterator.next();
						// The same fifteen child names are read for Y, F80 and F92 rows. Adding or
						// removing a field means editing all three loops so the outputs stay
						// alike.
						String Seat = YClassElement.elementTextTrim("Seat");
						String Code = YClassElement.elementTextTrim("Code");
						String TradeId = YClassElement.elementTextTrim("TradeId");
						String TRID = YClassElement.elementTextTrim("TRID");
						String Type = YClassElement.elementTextTrim("Type");
						String F = YClassElement.elementTextTrim("F");
						String R = YClassElement.elementTextTrim("R");
						String X = YClassElement.elementTextTrim("X");
						String A = YClassElement.elementTextTrim("A");
						String C = YClassElement.elementTextTrim("C");
						String M = YClassElement.elementTextTrim("M");
						String S = YClassElement.elementTextTrim("S");
						String PriceSource = YClassElement.elementTextTrim("PriceSource");
						String Q = YClassElement.elementTextTrim("Q");
						String CHD = YClassElement.elementTextTrim("CHD");

						System.out.println("Seat:" + Seat);
						System.out.println("Code:" + Code);
						System.out.println("TradeId:" + TradeId);
						System.out.println("TRID:" + TRID);
						System.out.println("Type:" + Type);
						System.out.println("F:" + F);
						System.out.println("R:" + R);
						System.out.println("X:" + X);
						System.out.println("A:" + A);
						System.out.println("C:" + C);
						System.out.println("M:" + M);
						System.out.println("S:" + S);
						System.out.println("PriceSource:" + PriceSource);
						System.out.println("Q:" + Q);
						System.out.println("CHD:" + CHD);
						
						System.out.println();
					}
					// Reads the same fields as the Y loop, in the same order. The console output
					// alone does not show which of the three child names a row came from.
					while (F80Iterator.hasNext()) {
						Element F80Element = (Element) F80Iterator.next();
						String Seat = F80Element.elementTextTrim("Seat");
						String Code = F80Element.elementTextTrim("Code");
						String TradeId = F80Element.elementTextTrim("TradeId");
						String TRID = F80Element.elementTextTrim("TRID");
						String Type = F80Element.elementTextTrim("Type");
						String F = F80Element.elementTextTrim("F");
						String R = F80Element.elementTextTrim("R");
						String X = F80Element.elementTextTrim("X");
						String A = F80Element.elementTextTrim("A");
						String C = F80Element.elementTextTrim("C");
						String M = F80Element.elementTextTrim("M");
						String S = F80Element.elementTextTrim("S");
						String PriceSource = F80Element.elementTextTrim("PriceSource");
						String Q = F80Element.elementTextTrim("Q");
						String CHD = F80Element.elementTextTrim("CHD");

						System.out.println("Seat:" + Seat);
						System.out.println("Code:" + Code);
						System.out.println("TradeId:" + TradeId);
						System.out.println("TRID:" + TRID);
						System.out.println("Type:" + Type);
						System.out.println("F:" + F);
						System.out.println("R:" + R);
						System.out.println("X:" + X);
						System.out.println("A:" + A);
						System.out.println("C:" + C);
						System.out.println("M:" + M);
						System.out.println("S:" + S);
						System.out.println("PriceSource:" + PriceSource);
						System.out.println("Q:" + Q);
						System.out.println("CHD:" + CHD);
						
						System.out.println();
					}
					while (F92Iterator.hasNext()) {
						Element F92Element = (Element) F92Iterator.next();
						String Seat = F92Element.elementTextTrim("Seat");
						String Code = F92Element.elementTextTrim("Code");
						String TradeId = F92Element.elementTextTrim("TradeId");
						String TRID = F92Element.elementTextTrim("TRID");
						String Type = F92Element.elementTextTrim("Type");
						String F = F92Element.elementTextTrim("F");
						String R = F92Element.elementTextTrim("R");
						String X = F92Element.elementTextTrim("X");
						String A = F92Element.elementTextTrim("A");
						String C = F92Element.elementTextTrim("C");
						String M = F92Element.elementTextTrim("M");
						String S = F92Element.elementTextTrim("S");
						String PriceSource = F92Element.elementTextTrim("PriceSource");
						String Q = F92Element.elementTextTrim("Q");
						String CHD = F92Element.elementTextTrim("CHD");

						System.out.println("Seat:" + Seat);
						System.out.println("Code:" + Code);
						System.out.println("TradeId:" + TradeId);
						System.out.println("TRID:" + TRID);
						System.out.println("Type:" + Type);
						System.out.println("F:" + F);
						System.out.println("R:" + R);
						System.out.println("X:" + X);
						System.out.println("A:" + A);
						System.out.println("C:" + C);
						System.out.println("M:" + M);
						System.out.println("S:" + S);
						System.out.println("PriceSource:" + PriceSource);
						System.out.println("Q:" + Q);
						System.out.println("CHD:" + CHD);
						
						System.out.println();
					}
				}
			}
		}
		System.out.println("--------<Yeesky.AOIS.AV.TicketRules>---------");
		while (yaatIterator.hasNext()) {
			Element yaatElement = (Element) yaatIterator.next();
			// TicketRule entries carry a TRID field, a name that also appears in the fare rows
			// above. This method prints both but does not join them.
			Iterator yaatIterator2 = yaatElement.elementIterator("TicketRule");
			while (yaatIterator2.hasNext()) {
				Element yaatElement2 = (Element) yaatIterator2.next();
				String TRID = yaatElement2.elementTextTrim("TRID");
				String Refund = yaatElement2.elementTextTrim("Refund");
				String Endorsement = yaatElement2.elementTextTrim("Endorsement");
				String Change = yaatElement2.elementTextTrim("Change");
				
				// These labels are printed with no separator, so each value follows its field name
				// directly.
				System.out.println("TRID" + TRID);
				System.out.println("Refund" + Refund);
				System.out.println("Endorsement" + Endorsement);
				System.out.println("Change" + Change);
				System.out.println();
			}
		}
		System.out.println("--------<Yeesky.AOIS.AV.PolicyRules>---------");
		while (yaapIterator.hasNext()) {
			Element yaapElement = (Element) yaapIterator.next();
			Iterator yaapIterator2 = yaapElement.elementIterator("Item");
			while (yaapIterator2.hasNext()) {
				Element yaapElement2 = (Element) yaapIterator2.next();
				// Policy items carry their data as attributes and not as child elements.
				// attributeValue returns null when an attribute is absent, so it prints as "null".
				String TradeId = yaapElement2.attributeValue("TradeId");
				String Policy = yaapElement2.attributeValue("Policy");
				
				System.out.println("TradeId:" + TradeId);
				System.out.println("Policy:" + Policy);
				System.out.println();
			}
		}
		System.out.println("--------<Yeesky.AOIS.AV.ClassDescription>---------");
		while (yaacdIterator.hasNext()) {
			Element yaacdElement = (Element) yaacdIterator.next();
			Iterator yaacdIterator2 = yaacdElement.elementIterator("Item");
			while (yaacdIterator2.hasNext()) {
				Element yaacdElement2 = (Element) yaacdIterator2.next();
				// ClassDescription items are read by attribute as well, with four attributes per
				// Item and no child elements read.
				String Key = yaacdElement2.attributeValue("Key");
				String D = yaacdElement2.attributeValue("D");
				String S = yaacdElement2.attributeValue("S");
				String T = yaacdElement2.attributeValue("T");
				
				System.out.println("Key:" + Key);
				System.out.println("D:" + D);
				System.out.println("S:" + S);
				System.out.println("T:" + T);
				System.out.println();
			}
		}
		// These are single text values directly under the root, each read once instead of
		// iterated. A missing one prints as "null".
		String GDSPass = rootElement.elementTextTrim("GDSPass");
		String AVPass = rootElement.elementTextTrim("AVPass");
		String PolicyPass = rootElement.elementTextTrim("PolicyPass");
		String TotalPass = rootElement.elementTextTrim("TotalPass");
		String DataSource = rootElement.elementTextTrim("DataSource");
		String CachedTime = rootElement.elementTextTrim("CachedTime");
		System.out.println("GDSPass:" + GDSPass);
		System.out.println("AVPass:" +AVPass);
		System.out.println("PolicyPass:" + PolicyPass);
		System.out.println("TotalPass:" + TotalPass);
		System.out.println("DataSource:" + DataSource);
		System.out.println("CachedTime:" + CachedTime);

		// No header line is printed for this section, so its Date and Price pairs follow the
		// CachedTime line directly.
		while (weekPricesIterator.hasNext()) {
			Element weekPricesElement = (Element) weekPricesIterator.next();
			Iterator weekPricesIterator2 = weekPricesElement.elementIterator("Item");
			while (weekPricesIterator2.hasNext()) {
				Element weekPricesElement2 = (Element) weekPricesIterator2.next();
				String Date = weekPricesElement2.elementTextTrim("Date");
				String Price = weekPricesElement2.elementTextTrim("Price");
				System.out.println("Date:" + Date);
				System.out.println("Price:" + Price);
				System.out.println();
			}
		}
		// The QRules element is read as one trimmed text value rather than walked as a section
		// like the other named blocks. Any structure inside it is not printed separately.
		String YAAQ = rootElement.elementTextTrim("Yeesky.AOIS.AV.QRules");
		String LocalPolicyPass = rootElement.elementTextTrim("LocalPolicyPass");
		String LoadLocalPolicyPass = rootElement.elementTextTrim("LoadLocalPolicyPass");
		String LoadLocalPolicyPassStr = rootElement.elementTextTrim("LoadLocalPolicyPassStr");
		String MatchLocalPolicyPass = rootElement.elementTextTrim("MatchLocalPolicyPass");
		String MatchLocalPolicyPassStr = rootElement.elementTextTrim("MatchLocalPolicyPassStr");
		String KWPolicyPass = rootElement.elementTextTrim("KWPolicyPass");
		String IBEPass = rootElement.elementTextTrim("IBEPass");
		String YeefarePass = rootElement.elementTextTrim("YeefarePass");
		
		System.out.println("Yeesky.AOIS.AV.QRules:" + YAAQ);
		System.out.println("LocalPolicyPass:" + LocalPolicyPass);
		System.out.println("LoadLocalPolicyPass:"	+ LoadLocalPolicyPass);
		System.out.println("LoadLocalPolicyPassStr:" + LoadLocalPolicyPassStr);
		System.out.println("MatchLocalPolicyPass:" + MatchLocalPolicyPass);
		System.out.println("MatchLocalPolicyPassStr:" + MatchLocalPolicyPassStr);
		System.out.println("KWPolicyPass:" + KWPolicyPass);
		System.out.println("IBEPass:" + IBEPass);
		System.out.println("YeefarePass:" + YeefarePass);
	}

}
