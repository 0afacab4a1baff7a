/*
 * Places a domestic flight booking by calling a SOAP web service, then prints fields from the XML
 * reply. getXml builds two XML strings by concatenation: an identity document with operator
 * credentials and an OrderFlight_1_6 request holding one flight, one passenger, three fare lines,
 * order, contact and insurance data. It sends them with an empty filter through an Axis dynamic
 * call and returns the raw reply string. main passes that string to xmldom4j, which parses it with
 * dom4j and reads named child elements of the root. No state is shared between the methods, so
 * main must call getXml before xmldom4j.
 */
package com.yf.TH;

import com.calmeto.interFace.ConfigurationInterFace;

import java.io.StringReader;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.encoding.XMLType;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 国内机票预定接口
 *
 */
public class OrderFlight_1_6 {
	/**
	 * If getXml throws, the stack trace is printed and xmldom4j is never reached, so nothing is
	 * parsed. Parse errors are caught inside xmldom4j, so only call failures surface here.
	 */
	public static void main(String[] args) {
		try {
			String xmlResponse=getXml();
			xmldom4j(xmlResponse);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the service reply unchanged. ServiceException comes from creating the call and
	 * RemoteException from the invocation itself.
	 */
	public static String getXml() throws ServiceException, RemoteException{
		/**
		 * identity参数
		 */
		String identity = "";
		// Values are inserted as literal text with no escaping, so any value containing < or &
		// would break the identity document the service receives.
		identity = identity + "<?xml version='1.0' encoding='utf-8'?>";
		identity = identity + "<Identity_1_0>";
		identity = identity + "<Operator>demo_operator</Operator>";
		identity = identity + "<Pwd>YOUR_PASSWORD</Pwd>";
		identity = identity + "</Identity_1_0>";
			
		/**
		 * request参数
		 */
		String request = "";
		// Elements are appended in a fixed order, and the whole string must be a well-formed
		// document because it travels as a single string parameter. Empty elements are sent as
		// open and close tag pairs rather than being left out.
		request = request + "<?xml version='1.0' encoding='utf-8'?>";
		request = request + "<OrderFlight_1_6>";
		request = request + "<Flights>";
		request = request + "<Flight>";
		// The flight carries ID 0 and the only passenger below has PsgID 1. The Price entries
		// leave PsgID empty and are matched by PsgType instead.
		request = request + "<ID>0</ID>";
		request = request + "<Type></Type>";
		request = request + "<TypeCode></TypeCode>";
		request = request + "<ActionCode></ActionCode>";
		request = request + "<Farebasis></Farebasis>";
		request = request + "<Carrier>3U</Carrier>";
		request = request + "<FlightNo>8881</FlightNo>";
		request = request + "<ShareCarrier></ShareCarrier>";
		request = request + "<ShareFlight></ShareFlight>";
		request = request + "<FromCity>CTU</FromCity>";
		request = request + "<ArriveCity>PEK</ArriveCity>";
		request = request + "<Mileage>1697</Mileage>";
		request = request + "<ClassCode>Y</ClassCode>";
		request = request + "<YPrice></YPrice>";
		request = request + "<ClassPrice>1580.00</ClassPrice>";
		request = request + "<BasePrice>0</BasePrice>";
		request = request + "<FuelSurTax>0.00</FuelSurTax>";
		request = request + "<AirportTax>50.00</AirportTax>";
		request = request + "<DepartureDate>2015-5-01 07:30:00</DepartureDate>";
		request = request + "<DepartureTime>07:30</DepartureTime>";
		request = request + "<ArrivalDate>2015-5-01 10:05:00</ArrivalDate>";
		request = request + "<ArrivalTime>10:05</ArrivalTime>";
		request = request + "<Aircraft>330</Aircraft>";
		request = request + "<OverstepPriceReason></OverstepPriceReason>";
		request = request + "<BoardPointAT></BoardPointAT>";
		request = request + "<OffPointAT></OffPointAT>";
		request = request + "<MinPrice></MinPrice>";
		request = request + "</Flight>";
		request = request + "</Flights>";
		request = request + "<Passengers>";
		request = request + "<Passenger>";
		request = request + "<PsgID>1</PsgID>";
		request = request + "<Name>张三</Name>";
		request = request + "<Type></Type>";
		request = request + "<PsgType>ADT</PsgType>";
		request = request + "<IdentityType></IdentityType>";
		request = request + "<CardType>NI</CardType>";
		request = request + "<CardNo>110101199001010000</CardNo>";
		request = request + "<BirthDay>1976-03-06</BirthDay>";
		request = request + "<CarrierPsgID></CarrierPsgID>";
		request = request + "<Country></Country>";
		request = request + "<MobilePhone></MobilePhone>";
		request = request + "<InsueSum>0</InsueSum>";
		request = request + "<InsueFee>20</InsueFee>";
		request = request + "<CarrierCard></CarrierCard>";
		request = request + "<CardVaildDate></CardVaildDate>";
		request = request + "</Passenger>";
		request = request + "</Passengers>";
		request = request + "<Prices>";
		request = request + "<Price>";
		// All three Price blocks share PriceID 28368 and differ by PsgType ADT, CHD and INF. For
		// example, the CHD Fare of 790.00 is exactly half of the 1580.00 YPrice. Only an ADT
		// passenger is listed above.
		request = request + "<PriceID>28368</PriceID>";
		request = request + "<TktOffice></TktOffice>";
		request = request + "<PsgType>ADT</PsgType>";
		request = request + "<PsgID></PsgID>";
		request = request + "<YPrice>1580.00</YPrice>";
		request = request + "<Fare>1580.00</Fare>";
		request = request + "<TaxAmount>50.00</TaxAmount>";
		request = request + "<FuelSurTax>0.00</FuelSurTax>";
		request = request + "<AirportTax>50.00</AirportTax>";
		request = request + "<SalePrice>1580.00</SalePrice>";
		request = request + "</Price>";
		request = request + "<Price>";
		request = request + "<PriceID>28368</PriceID>";
		request = request + "<TktOffice></TktOffice>";
		request = request + "<PsgType>CHD</PsgType>";
		request = request + "<PsgID></PsgID>";
		request = request + "<YPrice>1580.00</YPrice>";
		request = request + "<Fare>790.00</Fare>";
		request = request + "<TaxAmount>0.00</TaxAmount>";
		request = request + "<FuelSurTax>0.00</FuelSurTax>";
		request = request + "<AirportTax>0.00</AirportTax>";
		request = request + "<SalePrice>790.00</SalePrice>";
		request = request + "</Price>";
		request = request + "<Price>";
		request = request + "<PriceID>28368</PriceID>";
		request = request + "<TktOffice></TktOffice>";
		request = request + "<PsgType>INF</PsgType>";
		request = request + "<PsgID></PsgID>";
		request = request + "<YPrice>1580.00</YPrice>";
		request = request + "<Fare>160.00</Fare>";
		request = request + "<TaxAmount>0</TaxAmount>";
		request = request + "<FuelSurTax>0</FuelSurTax>";
		request = request + "<AirportTax>0</AirportTax>";
		request = request + "<SalePrice>160.00</SalePrice>";
		request = request + "</Price>";
		request = request + "</Prices>";
		request = request + "<OrderInfo>";
		request = request + "<Linker></Linker>";
		request = request + "<Address></Address>";
		request = request + "<Telephone>13800000000</Telephone>";
		request = request + "<IsDomc>D</IsDomc>";
		request = request + "<TicketLimitDate></TicketLimitDate>";
		request = request + "<TicketLimitTime></TicketLimitTime>";
		request = request + "<PayPlatform></PayPlatform>";
		request = request + "<BankCode></BankCode>";
		request = request + "<NotifyURL></NotifyURL>";
		request = request + "<NotifyType></NotifyType>";
		request = request + "<Remark></Remark>";
		request = request + "<BalanceMoney>1583.00</BalanceMoney>";
		request = request + "<TripDays></TripDays>";
		request = request + "<CustomerOrderNo></CustomerOrderNo>";
		request = request + "<CustomerSettlementDepID></CustomerSettlementDepID>";
		request = request + "<CustomerNo></CustomerNo>";
		request = request + "</OrderInfo>";
		request = request + "<LinkerInfo>";
		request = request + "<IsETiket></IsETiket>";
		request = request + "<PayType>ZH</PayType>";
		request = request + "<Address></Address>";
		request = request + "<LinkerName>李四</LinkerName>"; 
		request = request + "<Zip></Zip>";
		request = request + "<Telphone>13900000000</Telphone>";
		request = request + "<MobilePhone></MobilePhone>";
		request = request + "<SendTime></SendTime>";
		request = request + "<LinkerEmail></LinkerEmail>";
		request = request + "<NeedInvoices>N</NeedInvoices>";
		request = request + "<InvoicesSendType>N</InvoicesSendType>";
		request = request + "<SendTktsTypeCode>By</SendTktsTypeCode>";
		request = request + "<IsPrintSerial>N</IsPrintSerial>";
		request = request + "<SendTktDepID></SendTktDepID>";
		request = request + "<SendTktDepName></SendTktDepName>";
		request = request + "</LinkerInfo>";
		request = request + "<InsuranceInfo>";
		request = request + "<InsuranceId>10</InsuranceId>";
		request = request + "<ShouldGath></ShouldGath>";
		request = request + "<ShouldPay></ShouldPay>";
		request = request + "<RetMoney></RetMoney>";
		request = request + "<Gain></Gain>";
		request = request + "<InsuranceCount></InsuranceCount>";
		request = request + "<InsuranceSummary></InsuranceSummary>";
		request = request + "</InsuranceInfo>";
		request = request + "</OrderFlight_1_6>";
		// Echoes the exact request text before it is sent, so a failed call can be matched to its
		// payload.
		System.out.println("xml:"+request);
		
		/**
		 * filter参数
		 */
		String filter = "";
		/**
		 * 获取调用webservice
		 */
		String targetEndpoint = "http://"+ConfigurationInterFace.getValue("aoisHost")+"/aois/ysta.asmx?WSDL"; //webservice提供的接口地址
		// An Axis dynamic Call is used instead of generated stubs, so the operation, parameters
		// and return type must all be declared by hand before invoke.
		Service service = new Service();
		Call call = (Call) service.createCall();
		QName  port = new QName ("http://tempuri.org/", "identity");
		// The parameters are declared in the order identity, request, filter. invoke passes its
		// Object array by position, so that array must keep the same order.
		call.addParameter(port, XMLType.SOAP_STRING, ParameterMode.IN);
		QName   port1 = new QName  ("http://tempuri.org/", "request");
		call.addParameter(port1, XMLType.SOAP_STRING, ParameterMode.IN);
		QName   port2 = new QName  ("http://tempuri.org/", "filter");
		call.addParameter(port2, XMLType.SOAP_STRING, ParameterMode.IN);
		// targetEndpoint takes its host from the configuration key aoisHost and points at the
		// service's .asmx address.
		call.setTargetEndpointAddress( targetEndpoint ); 
		// The operation name, namespace and SOAPAction URI below must all match the service's
		// XmlSubmit operation, or the call is rejected as a fault.
		call.setOperationName(new QName ("http://tempuri.org/", "XmlSubmit"));
		call.setReturnType(new QName ("http://tempuri.org/", "XmlSubmit"), java.lang.String.class);
		call.setSOAPActionURI("http://tempuri.org/XmlSubmit");
		// Blocks until the service replies. A SOAP fault or transport error arrives as
		// RemoteException, and the result is cast to String as declared in setReturnType.
		String response = (String) call.invoke(new Object[] {identity, request, filter });
		System.out.println(response);
		return response;
	}
	
	public static void xmldom4j(String response) {
		try {
			// These three features turn off external general entities, external parameter entities
			// and loading of an external DTD. setFeature can throw SAXException, which is caught
			// at the end of this method.
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// A reply that is not well-formed XML raises DocumentException. A null reply throws
			// NullPointerException from StringReader, which is not caught here.
			Document  document=reader.read(new StringReader(response));
			Element rootElt=document.getRootElement();
			// elementTextTrim reads only direct children of the root and returns null when the
			// child is missing. A reply shaped differently therefore prints "null" for that field
			// instead of failing.
			String SubsOrderNo=rootElt.elementTextTrim("SubsOrderNo");
			String Pnr=rootElt.elementTextTrim("Pnr");
			String PassengerCount=rootElt.elementTextTrim("PassengerCount");
			String BalanceMoney=rootElt.elementTextTrim("BalanceMoney");
			String Status=rootElt.elementTextTrim("Status");
			String OrderSt=rootElt.elementTextTrim("OrderSt");
			String FlowStep=rootElt.elementTextTrim("FlowStep");
			String FlowStatus=rootElt.elementTextTrim("FlowStatus");
			String ModifyTag=rootElt.elementTextTrim("ModifyTag");
			String TicketLimitDt=rootElt.elementTextTrim("TicketLimitDt");
			String TicketLimitTime=rootElt.elementTextTrim("TicketLimitTime");
			String IsTravelModel=rootElt.elementTextTrim("IsTravelModel");
			// Printing is the only output, because the method returns nothing and the parsed
			// values are not kept.
			System.out.println("SubsOrderNo:"+SubsOrderNo);
			System.out.println("Pnr:"+Pnr);
			System.out.println("PassengerCount:"+PassengerCount);
			System.out.println("BalanceMoney:"+BalanceMoney);
			System.out.println("Status:"+Status);
			System.out.println("OrderSt:"+OrderSt);
			System.out.println("FlowStep:"+FlowStep);
			System.out.println("FlowStatus:"+FlowStatus);
			System.out.println("ModifyTag:"+ModifyTag);
			System.out.println("TicketLimitDt:"+TicketLimitDt);
			System.out.println("TicketLimitTime:"+TicketLimitTime);
			System.out.println("IsTravelModel:"+IsTravelModel);
		} catch (DocumentException e) {
			// Parse failures end the method after printing the trace, so the caller gets no sign
			// that parsing failed.
			e.printStackTrace();
		} catch (SAXException e) {
			// Reached when the reader rejects one of the features set above. In that case the
			// document is never read.
			e.printStackTrace();
		}
	}
}
