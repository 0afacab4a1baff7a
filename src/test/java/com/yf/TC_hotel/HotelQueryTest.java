/*
 * Calls the hotel list and room queries against StubServer with a signed header and checks both
 * the XML replies and the names printed from them.
 */
package com.yf.TC_hotel;

import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.Printed;
import com.yf.stub.StubServer;

public class HotelQueryTest {

	@BeforeClass
	public static void start() throws Exception {
		StubServer.start();
	}

	/**
	 * Supplies the header fields the signature reads, except serviceName, plus accountKey, which
	 * is appended to the digest text.
	 */
	static Hashtable<String, String> header(String key) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", key);
		// Current time to the millisecond, so each call signs a different text.
		ht.put("reqTime", General.currenttime("yyyy-MM-dd HH:mm:ss.SSS"));
		return ht;
	}

	@Test
	public void roomsOfTheHotelWithTheirPolicies() throws Exception {
		String xml = GetHotelRooms.getHotelRooms(header("YOUR_ACCOUNT_KEY"));
		assertTrue(xml, xml.contains("<rspCode>0000</rspCode>") && xml.contains("<hotelName>厦门海景大酒店</hotelName>")
				&& xml.contains("<roomName>海景标准间</roomName>") && xml.contains("<policyId>1652592</policyId>"));
	}

	@Test
	public void wrongKeyIsRefused() throws Exception {
		// A different key changes the digest, so the reply carries code 0001 and no hotel
		// elements.
		String xml = GetHotelList.getHotelList(header("WRONG_KEY"));
		assertTrue(xml, xml.contains("<rspCode>0001</rspCode>") && !xml.contains("<hotel>"));
	}

	@Test
	public void hotelListPrintsChineseNamesOfAGbkReply() throws Exception {
		// The reply is parsed and its fields printed; the Chinese names must survive a GBK-encoded
		// reply.
		String out = Printed.by(() -> GetHotelList.xmldom4j(GetHotelList.getHotelList(header("YOUR_ACCOUNT_KEY"))));
		assertTrue(out, out.contains("hotelName:厦门海景大酒店") && out.contains("address:厦门市思明区镇海路12号"));
	}

	@Test
	public void roomsPrintChineseNamesOfAGbkReply() throws Exception {
		String out = Printed.by(() -> GetHotelRooms.xmldom4j(GetHotelRooms.getHotelRooms(header("YOUR_ACCOUNT_KEY"))));
		assertTrue(out, out.contains("hotelName:厦门海景大酒店") && out.contains("roomName:海景标准间"));
	}

	@Test
	public void roomsWithGuaranteePolicyPrintChineseNamesOfAGbkReply() throws Exception {
		String out = Printed.by(() -> GetHotelRoomsWithGuaranteePolicy.xmldom4j(GetHotelRoomsWithGuaranteePolicy.getHotelRoomsWithGuaranteePolicy(header("YOUR_ACCOUNT_KEY"))));
		assertTrue(out, out.contains("hotelName:福州西湖宾馆") && out.contains("roomName:湖景标准间"));
	}
}
