/*
 * Queries the SearchAir and CopyOfSearchAir endpoints for one loopback-bound agent. It checks the
 * flight and cabin attributes of a known route and that each search adds one to the agent's
 * C_SEARCHNUM. It also covers the extra AA cabins of the copy, the no-data reply, a flight with no
 * cabins and the escaping of the echoed date.
 */
package com.yf.ticketapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;

/** Flights and airports come from the stand-in's data set (stubs/data/backend.sql). */
public class SearchAirTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE, C_AGENTISENABLE, C_SEARCHNUM) VALUES (3111, 'SEARCH_AGENT', '127.0.0.1', 1, 0)");
	}

	@Test
	public void searchAnswersFlightsWithCabinsAndCounts() throws Exception {
		String count = "SELECT C_SEARCHNUM FROM T_CUSTOMERAGENT WHERE ID=3111";
		// The count is read before the call, so the +1 check holds whatever searches ran earlier.
		int before = (Integer) BackendStub.query(count).get(0).get("C_SEARCHNUM");
		String body = WebApp.get("/ticketapi/SearchAir?AgentCode=SEARCH_AGENT&StartAirportCode=PEK&EndAirportCode=SHA&depDate=2012-12-08", "UTF-8");
		assertTrue(body, body.contains("<Code>OK</Code>") && body.contains("scityname='首都国际机场'") && body.contains("airno='CA1501'")
				&& body.contains("stime='2012-12-08 08:00:00.0'") && body.contains("lowprice='680.0'") && body.contains("airno='MU5102'"));
		assertEquals(before + 1, BackendStub.query(count).get(0).get("C_SEARCHNUM"));
	}

	@Test
	public void copyAddsTheAliAirFareAsCabinAA() throws Exception {
		String body = WebApp.get("/ticketapi/CopyOfSearchAir?AgentCode=SEARCH_AGENT&StartAirportCode=PEK&EndAirportCode=SHA&depDate=2012-12-08&s_seachtype=1", "UTF-8");
		// With s_seachtype=1 the copy adds to each flight a cabin coded AA, carrying a second fare
		// with one seat and its own discount.
		assertTrue(body, body.contains("<cabin code='AA' price='680' snum='1' discount='60.0'") && body.contains("<cabin code='AA' price='790' snum='1' discount='70.0'"));
	}

	@Test
	public void routeWithoutFlightsAnswersNoData() throws Exception {
		String body = WebApp.get("/ticketapi/SearchAir?AgentCode=SEARCH_AGENT&StartAirportCode=PEK&EndAirportCode=CAN&depDate=2012-12-08", "UTF-8");
		assertTrue(body, body.contains("<ErrInfo>暂无航班数据</ErrInfo>"));
	}

	@Test
	public void flightWithoutCabinsIsAnswered() throws Exception {
		// The flight is written straight into STUB_FLIGHT with no cabins, so each endpoint must
		// still list it, with an empty lowprice.
		BackendStub.update("INSERT INTO STUB_FLIGHT VALUES ('CA4101', 'CA', '中国国际航空', 'PEK', 'CTU', '07:00', '09:50', '330', 1500, 50, 110)");
		// Both endpoints are run on the same route, which holds them to the same output for a
		// flight without cabins.
		for (String job : new String[] { "SearchAir", "CopyOfSearchAir" }) {
			String body = WebApp.get("/ticketapi/" + job + "?AgentCode=SEARCH_AGENT&StartAirportCode=PEK&EndAirportCode=CTU&depDate=2012-12-08", "UTF-8");
			assertTrue(body, body.contains("ecityname='双流国际机场'") && body.contains("airno='CA4101' airportfuee='50' fuelfee='110' Yprice='1500' lowprice=''"));
		}
	}

	@Test
	public void copyEchoesTheDateAsText() throws Exception {
		String body = WebApp.get("/ticketapi/CopyOfSearchAir?AgentCode=SEARCH_AGENT&StartAirportCode=PEK&EndAirportCode=CAN&depDate=%3Cb%3E", "UTF-8");
		// The error reply still echoes the date, escaped inside Sdate, ahead of the type and the
		// error code.
		assertTrue(body, body.contains("<Sdate>&lt;b&gt;</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>暂无航班数据</ErrInfo>"));
	}
}
