/*
 * Runs Air86FlightSearch against the stub server. It checks the flights and fares that main
 * prints, an error reply for a slash-separated date, and an empty reply when the request is
 * refused.
 */
package com.yf.system.atom.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.StubServer;
import com.yf.Printed;

public class Air86FlightSearchTest {

	@BeforeClass
	public static void stubs() throws Exception {
		StubServer.start();
	}

	@Test
	public void mainPrintsFlightsAndFares() throws Exception {
		String out = Printed.by(() -> Air86FlightSearch.main(new String[0]));
		// Expects flight CA1106 with a Y fare of 1160 and a K fare of 810 that carries its
		// endorsement rule.
		assertTrue(out, out.contains("FltNum:CA1106") && out.contains("BIC:Y,FareAd:1160,") && out.contains("BIC:K,FareAd:810,RebDetail:不得签转"));
	}

	@Test
	public void badDateGetsNoAtmPage() throws Exception {
		// main parses only a reply carrying the ATM Web Service title
		String reply = new Air86FlightSearch().searchAirDomAir("HLD", "PEK", "2013/06/22", "Y");
		// The error reply quotes back the date it was given.
		assertTrue(reply, reply.startsWith("ERROR") && reply.contains("2013/06/22"));
		assertFalse(reply.contains("<title>ATM Web Service</title>"));
	}

	@Test
	public void aRefusedRequestGivesAnEmptyReply() throws Exception {
		// the space reaches the request line unencoded and the server answers HTTP 400
		assertEquals("", new Air86FlightSearch().searchAirDomAir("HLD", "PEK", "2013-06-22 08:00", "Y"));
	}
}
