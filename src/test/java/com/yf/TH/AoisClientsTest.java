/*
 * Runs the flight query, booking and cancel clients' main methods against StubServer and checks
 * the printed fields.
 */
package com.yf.TH;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.StubServer;
import com.yf.Printed;

public class AoisClientsTest {

	@BeforeClass
	public static void stubs() throws Exception {
		StubServer.start();
	}

	@Test
	public void queryFlightsPrintsCabinsAndPolicies() throws Exception {
		// Checks the flight number, a cabin code, a fare and the policy text in one printed
		// listing.
		String out = Printed.by(() -> QueryWebFlights_1_1.main(new String[0]));
		assertTrue(out, out.contains("FlightNo:1501") && out.contains("Code:V") && out.contains("F:680") && out.contains("Policy:返点2%"));
	}

	@Test
	public void bookingThenCancellingTheSameOrder() throws Exception {
		String out = Printed.by(() -> OrderFlight_1_6.main(new String[0]));
		assertTrue(out, out.contains("SubsOrderNo:504290914901") && out.contains("Pnr:JM0KPN") && out.contains("BalanceMoney:1583.00"));
		// The cancel targets the order just booked, so it must run after OrderFlight_1_6.
		out = Printed.by(() -> CancelFlight_1_0.main(new String[0]));
		assertTrue(out, out.contains("Status:1"));
		// cancelling it once more is refused
		out = Printed.by(() -> CancelFlight_1_0.main(new String[0]));
		assertTrue(out, out.contains("Status:0"));
	}
}
