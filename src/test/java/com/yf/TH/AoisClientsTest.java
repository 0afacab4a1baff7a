package com.yf.TH;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.StubServer;

public class AoisClientsTest {

	interface Main {
		void run() throws Exception;
	}

	static String out(Main main) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString("UTF-8");
	}

	@BeforeClass
	public static void stubs() throws Exception {
		StubServer.start();
	}

	@Test
	public void queryFlightsPrintsCabinsAndPolicies() throws Exception {
		String out = out(() -> QueryWebFlights_1_1.main(new String[0]));
		assertTrue(out, out.contains("FlightNo:1501") && out.contains("Code:V") && out.contains("F:680") && out.contains("Policy:返点2%"));
	}

	@Test
	public void bookingThenCancellingTheSameOrder() throws Exception {
		String out = out(() -> OrderFlight_1_6.main(new String[0]));
		assertTrue(out, out.contains("SubsOrderNo:504290914901") && out.contains("Pnr:JM0KPN") && out.contains("BalanceMoney:1583.00"));
		out = out(() -> CancelFlight_1_0.main(new String[0]));
		assertTrue(out, out.contains("Status:1"));
		// cancelling it once more is refused
		out = out(() -> CancelFlight_1_0.main(new String[0]));
		assertTrue(out, out.contains("Status:0"));
	}
}
