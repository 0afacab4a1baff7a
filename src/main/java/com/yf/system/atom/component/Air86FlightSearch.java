/*
 * Builds a one-adult, one-seat flight availability request as an XML string from origin,
 * destination, date and cabin, and sends it as a query parameter in an HTTP GET to a host taken
 * from configuration. getAir86Search is the single transport that all four search methods share,
 * and it yields the response body bytes or an empty array on failure. The two static methods parse
 * the reply with DOM, convert it to JDOM and print the response element found under body, while
 * the two instance methods return the reply as a UTF-8 string. main calls searchAirDomAir and
 * walks the returned XML with dom4j, printing each flight segment and its fare classes. The class
 * has no fields, so calls share no state.
 */
package com.yf.system.atom.component;

import com.calmeto.interFace.ConfigurationInterFace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.io.SAXReader;
import org.jdom.Element;
import org.jdom.input.DOMBuilder;
import org.w3c.dom.Document;

public class Air86FlightSearch
{
  /**
   * Sends one GET to the fixed endpoint and returns the whole response body. On any failure it
   * returns no bytes instead of throwing, so callers see an empty reply.
   */
  private static byte[] getAir86Search(String method, String params)
  {
    // These are declared outside the try so the finally block can close whichever of them were
    // actually opened.
    HttpURLConnection conn = null;
    InputStream in = null;
    ByteArrayOutputStream bout = null;
    try {
      // The host comes from the ticketHost configuration value, and method and params are
      // concatenated into the query exactly as given, so the whole XML request travels inside the
      // URL.
      URL url = new URL("http://" + ConfigurationInterFace.getValue("ticketHost") + "/ticket_inter/air86Direct.jsp?method=" + method + "&" + "params" + "=" + params);
      System.out.println(url.getQuery());
      conn = (HttpURLConnection)url.openConnection();
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setRequestMethod("GET");

      conn.connect();
      in = conn.getInputStream();
      bout = new ByteArrayOutputStream();
      // The body is copied in 1024-byte chunks; read returns -1 at end of stream, which ends the
      // loop.
      int len = 0; byte[] inbuf = new byte[1024];
      while ((len = in.read(inbuf)) > 0) {
        bout.write(inbuf, 0, len);
      }
      return bout.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
      return new byte[0];
    }
    finally {
      // The buffer, then the stream, then the connection are released, each in its own try, so a
      // failure closing one does not skip the others.
      if (bout != null) try { bout.close(); bout = null; } catch (Exception ignored) {  }
      if (in != null) try {
          in.close(); in = null;
        } catch (Exception ignored) {
        } if (conn != null) try {
          conn.disconnect(); conn = null;
        } catch (Exception ignored) {
        }
    }
  }

  /**
   * Sends a DomAirSearch request and prints the DomAirSearchResponse element of the parsed reply.
   * Nothing is returned, and every failure is printed and swallowed.
   */
  public static void searchDomAir(String src, String dst, String depDate, String cabin) {
    StringBuilder requestStr = new StringBuilder();
    requestStr.append("<DomAirSearchRequest>");
    requestStr.append("<SerialNumber>SERIAL_NUMBER_PLACEHOLDER</SerialNumber>");
    requestStr.append("<AirAvailAry>");
    requestStr.append("<AirAvail>");
    requestStr.append("<GenAvail>");
    // The four arguments are inserted verbatim as element text. The seat count is fixed at 1 and
    // the passenger type at ADT.
    requestStr.append("<StartPt>").append(src).append("</StartPt>");
    requestStr.append("<EndPt>").append(dst).append("</EndPt>");
    requestStr.append("<StartDt>").append(depDate).append("</StartDt>");
    requestStr.append("<Class>").append(cabin).append("</Class>");
    requestStr.append("<NumSeats>1</NumSeats>");
    requestStr.append("<TmWndInd/>");
    requestStr.append("<StartTmWnd/>");
    requestStr.append("<EndTmWnd/>");
    requestStr.append("</GenAvail>");
    requestStr.append("</AirAvail>");
    requestStr.append("</AirAvailAry>");
    requestStr.append("<BestSales>");
    requestStr.append("<PassengerType>");
    requestStr.append("<PsgrAry>");
    requestStr.append("<Psgr>");
    requestStr.append("<PTC>ADT</PTC>");
    requestStr.append("</Psgr>");
    requestStr.append("</PsgrAry>");
    requestStr.append("</PassengerType>");
    requestStr.append("</BestSales>");
    requestStr.append("</DomAirSearchRequest>");

    byte[] respBytes = getAir86Search("DomAirSearch", requestStr.toString());
    // The response bytes are parsed as they arrive. When the transport fails they are empty,
    // which then fails parsing in the catch below.
    ByteArrayInputStream in = new ByteArrayInputStream(respBytes);
    try {
      System.out.println(new String(respBytes, "UTF-8"));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    // A fresh factory is made on every call. Namespace awareness is switched on before the builder
    // is created, because settings made afterwards do not affect a builder that already exists.
    DocumentBuilderFactory domfactory = DocumentBuilderFactory.newInstance();

    domfactory.setNamespaceAware(true);
    try {
      // do not resolve external entities in the remote response
      domfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      domfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      domfactory.setExpandEntityReferences(false);
      DocumentBuilder dombuilder = domfactory.newDocumentBuilder();

      // If the transport failed, the array is empty and parsing throws here, which the catch at
      // the end of the method reports.
      Document doc = dombuilder.parse(in);
      DOMBuilder builder = new DOMBuilder();
      // Converts the W3C DOM tree into a JDOM document so the getChild navigation below can be
      // used.
      org.jdom.Document docu = builder.build(doc);
      System.out.println(docu.getRootElement());
      Element root = docu.getRootElement();
      // The reply must have the shape root, then body, then DomAirSearchResponse. If body is
      // absent, getChild returns null and the chained call throws a NullPointerException, which
      // the catch below prints.
      Element response = root.getChild("body").getChild("DomAirSearchResponse");
      System.out.println(response);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same flow as searchDomAir, but it sends a CustomerAirSearch request and looks for a
   * CustomerAirSearchResponse element in the reply.
   */
  public static void searchCustomerAir(String src, String dst, String depDate, String cabin) {
    StringBuilder requestStr = new StringBuilder();
    requestStr.append("<CustomerAirSearchRequest>");
    requestStr.append("<SerialNumber>SERIAL_NUMBER_PLACEHOLDER</SerialNumber>");
    requestStr.append("<AirAvailAry>");
    requestStr.append("<AirAvail>");
    requestStr.append("<GenAvail>");
    requestStr.append("<StartPt>").append(src).append("</StartPt>");
    requestStr.append("<EndPt>").append(dst).append("</EndPt>");
    requestStr.append("<StartDt>").append(depDate).append("</StartDt>");
    requestStr.append("<Class>").append(cabin).append("</Class>");
    requestStr.append("<NumSeats>1</NumSeats>");
    requestStr.append("<TmWndInd/>");
    requestStr.append("<StartTmWnd/>");
    requestStr.append("<EndTmWnd/>");
    requestStr.append("</GenAvail>");
    requestStr.append("</AirAvail>");
    requestStr.append("</AirAvailAry>");
    requestStr.append("<BestSales>");
    requestStr.append("<PassengerType>");
    requestStr.append("<PsgrAry>");
    requestStr.append("<Psgr>");
    requestStr.append("<PTC>ADT</PTC>");
    requestStr.append("</Psgr>");
    requestStr.append("</PsgrAry>");
    requestStr.append("</PassengerType>");
    requestStr.append("</BestSales>");
    requestStr.append("</CustomerAirSearchRequest>");

    byte[] respBytes = getAir86Search("CustomerAirSearch", requestStr.toString());
    ByteArrayInputStream in = new ByteArrayInputStream(respBytes);
    try {
      System.out.println(new String(respBytes, "UTF-8"));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }

    DocumentBuilderFactory domfactory = DocumentBuilderFactory.newInstance();

    domfactory.setNamespaceAware(true);
    try
    {
      // do not resolve external entities in the remote response
      domfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      domfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      domfactory.setExpandEntityReferences(false);
      DocumentBuilder dombuilder = domfactory.newDocumentBuilder();

      Document doc = dombuilder.parse(in);
      DOMBuilder builder = new DOMBuilder();
      org.jdom.Document docu = builder.build(doc);
      System.out.println(docu.getRootElement());
      Element root = docu.getRootElement();
      // The looked-up element name must match the request type sent above. Otherwise null is
      // printed.
      Element response = root.getChild("body").getChild("CustomerAirSearchResponse");
      System.out.println(response);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the raw customer-search response decoded as UTF-8. The result is "" if the request or
   * decoding fails.
   */
  public String searchCustomerDomAir(String src, String dst, String depDate, String cabin)
  {
    // Builds the same request as searchCustomerAir, but it hands back the raw reply instead of
    // parsing it.
    StringBuilder requestStr = new StringBuilder();
    requestStr.append("<CustomerAirSearchRequest>");
    requestStr.append("<SerialNumber>SERIAL_NUMBER_PLACEHOLDER</SerialNumber>");
    requestStr.append("<AirAvailAry>");
    requestStr.append("<AirAvail>");
    requestStr.append("<GenAvail>");
    requestStr.append("<StartPt>").append(src).append("</StartPt>");
    requestStr.append("<EndPt>").append(dst).append("</EndPt>");
    requestStr.append("<StartDt>").append(depDate).append("</StartDt>");
    requestStr.append("<Class>").append(cabin).append("</Class>");
    requestStr.append("<NumSeats>1</NumSeats>");
    requestStr.append("<TmWndInd/>");
    requestStr.append("<StartTmWnd/>");
    requestStr.append("<EndTmWnd/>");
    requestStr.append("</GenAvail>");
    requestStr.append("</AirAvail>");
    requestStr.append("</AirAvailAry>");
    requestStr.append("<BestSales>");
    requestStr.append("<PassengerType>");
    requestStr.append("<PsgrAry>");
    requestStr.append("<Psgr>");
    requestStr.append("<PTC>ADT</PTC>");
    requestStr.append("</Psgr>");
    requestStr.append("</PsgrAry>");
    requestStr.append("</PassengerType>");
    requestStr.append("</BestSales>");
    requestStr.append("</CustomerAirSearchRequest>");

    byte[] respBytes = getAir86Search("CustomerAirSearch", requestStr.toString());
    ByteArrayInputStream in = new ByteArrayInputStream(respBytes);
    // Starting from "" means the method returns "" both when the transport fails (no bytes decode
    // to "") and when decoding throws.
    String ret = "";
    try {
      ret = new String(respBytes, "UTF-8");
      System.out.println(ret);
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    return ret;
  }

  /**
   * The DomAirSearch counterpart of searchCustomerDomAir. main relies on its result being either
   * "" or the full reply text.
   */
  public String searchAirDomAir(String src, String dst, String depDate, String cabin)
  {
    String ret="";
    StringBuilder requestStr = new StringBuilder();
    requestStr.append("<DomAirSearchRequest>");
    requestStr.append("<SerialNumber>SERIAL_NUMBER_PLACEHOLDER</SerialNumber>");
    requestStr.append("<AirAvailAry>");
    requestStr.append("<AirAvail>");
    requestStr.append("<GenAvail>");
    requestStr.append("<StartPt>").append(src).append("</StartPt>");
    requestStr.append("<EndPt>").append(dst).append("</EndPt>");
    requestStr.append("<StartDt>").append(depDate).append("</StartDt>");
    requestStr.append("<Class>").append(cabin).append("</Class>");
    requestStr.append("<NumSeats>1</NumSeats>");
    requestStr.append("<TmWndInd/>");
    requestStr.append("<StartTmWnd/>");
    requestStr.append("<EndTmWnd/>");
    requestStr.append("</GenAvail>");
    requestStr.append("</AirAvail>");
    requestStr.append("</AirAvailAry>");
    requestStr.append("<BestSales>");
    requestStr.append("<PassengerType>");
    requestStr.append("<PsgrAry>");
    requestStr.append("<Psgr>");
    requestStr.append("<PTC>ADT</PTC>");
    requestStr.append("</Psgr>");
    requestStr.append("</PsgrAry>");
    requestStr.append("</PassengerType>");
    requestStr.append("</BestSales>");
    requestStr.append("</DomAirSearchRequest>");
    byte[] respBytes = getAir86Search("DomAirSearch", requestStr.toString());
    ByteArrayInputStream in = new ByteArrayInputStream(respBytes);
    try {
      ret = new String(respBytes, "UTF-8");
      System.out.println(ret);
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    return ret;
  }

  public static void main(String[] args)
  {
    try
    {
      Air86FlightSearch air86FlightSearch = new Air86FlightSearch();
      // Runs a sample search with fixed airport codes, date and economy-style cabin code Y.
      String sub = air86FlightSearch.searchAirDomAir("HLD", "PEK", "2013-06-22", "Y");
      System.out.println("sub=="+sub);
      // Stops unless the reply is non-empty and contains the title marker. A failed call returns
      // "", so it also ends here.
      if(sub.equals("")||sub.indexOf("<title>ATM Web Service</title>")==-1){
		  return;
	  }
      // do not resolve external entities in the remote response
      SAXReader reader = new SAXReader();
      // The same entity restrictions used by the DOM parsers are applied to this dom4j reader.
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      org.dom4j.Document document = reader.read(new StringReader(sub));

		// The path root, body, DomAirSearchResponse, AirSegs and then AirSeg takes only the first
		// matching child at each step. A missing element yields null, and the next call then
		// throws into the empty catch, so main ends with no further output.
		org.dom4j.Element root = document.getRootElement();
		org.dom4j.Element body = root.element("body");
		org.dom4j.Element DomAirSearchResponse = body.element("DomAirSearchResponse");
		org.dom4j.Element AirSegs = DomAirSearchResponse.element("AirSegs");
		org.dom4j.Element AirSeg = AirSegs.element("AirSeg");
		// Only the AirSegItem children of that first AirSeg are visited. Each item is one flight.
		List<org.dom4j.Element> listAirSegItem = AirSeg.elements("AirSegItem");
		System.out.println(listAirSegItem.size());
		for (int i = 0; i < listAirSegItem.size(); i++) {  
			org.dom4j.Element AirLan = listAirSegItem.get(i);
			// elementText returns null for a missing child, so any of these values can be null. Of
			// this group, only FltNum is printed.
			String FltNum = AirLan.elementText("FltNum");
			String StartTerminal = AirLan.elementText("StartTerminal");
			String EndTerminal = AirLan.elementText("EndTerminal");
			String StartAirp = AirLan.elementText("StartAirp");
			String EndAirp = AirLan.elementText("EndAirp");
			String AirV = AirLan.elementText("AirV");
			String StartDt = AirLan.elementText("StartDt");
			String StartTm = AirLan.elementText("StartTm");
			String EndDt = AirLan.elementText("EndDt");
			String EndTm = AirLan.elementText("EndTm");
			String Miles = AirLan.elementText("Miles");
			String AirpTax = AirLan.elementText("AirpTax");
			String FuelSurAd = AirLan.elementText("FuelSurAd");
			String FuelSurCh = AirLan.elementText("FuelSurCh");
			System.out.println("FltNum:"+FltNum);
			// Each segment carries its own BICAry, and each BICItem inside it describes one
			// booking class with its discount and fares. A segment without BICAry throws here.
			org.dom4j.Element BICAry = AirLan.element("BICAry");
			List<org.dom4j.Element> listBICItem = BICAry.elements("BICItem");
			for (int j = 0; j < listBICItem.size(); j++) {  
					org.dom4j.Element BICItem = listBICItem.get(j);
					String BIC = BICItem.elementText("BIC");
					String Discount = BICItem.elementText("Discount");
					String FareAd = BICItem.elementText("FareAd");
					String FareCh = BICItem.elementText("FareCh");
					String FareIn = BICItem.elementText("FareIn");
					String RebDetail = BICItem.elementText("RebDetail");
					String RefDetail = BICItem.elementText("RefDetail");
					String RerDetail = BICItem.elementText("RerDetail");
					String Status = BICItem.elementText("Status");
					// Prints one line per booking class with its code, adult fare and rebooking
					// detail.
					System.out.println("BIC:"+BIC+",FareAd:"+FareAd+",RebDetail:"+RebDetail);
			}     
		}
    }
    catch (Exception e)
    {
    }
  }
}
