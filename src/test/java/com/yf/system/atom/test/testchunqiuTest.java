/*
 * Starts the stub server, captures everything testchunqiu.main prints, and checks that the output
 * holds the flight key, the get0 cabin line and the ROOT2 availability reply for that flight.
 */
package com.yf.system.atom.test;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.yf.stub.StubServer;
import com.yf.Printed;

public class testchunqiuTest {

	@Test
	public void printsTheFlightAndItsCabinReply() throws Exception {
		StubServer.start();
		String printed = Printed.by(() -> testchunqiu.main(new String[0]));
		assertTrue(printed, printed.contains("9C8931,9C8931.20150330") && printed.contains("get0:E")
				&& printed.contains("ROOT2:0!9C8931*YNZ*SZX*2015-03-30*50*110*Y-1210#E-750#P-360"));
	}
}
