/*
 * Runs the JSON client classes' main methods against StubServer and checks their printed output
 * for availability, booking, charging, cancelling and distributing, plus parsing of sample and
 * hand-written replies.
 */
package com.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.sf.json.JSONException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.Printed;

public class OtaJsonTest {

	@BeforeClass
	public static void stubs() throws Exception {
		StubServer.start();
	}

	@Test
	public void availabilityThenBooking() throws Exception {
		String out = Printed.by(() -> AvJson.main(new String[0]));
		assertTrue(out, out.contains("航班号: 965") && out.contains("舱位: L") && out.contains("票面价: 6350") && out.contains("票面价: 4770"));
		out = Printed.by(() -> BookingJson.main(new String[0]));
		assertTrue(out, out.contains("订单编号: T1409090000") && out.contains("PNR: H") && out.contains("旅客证件号: 123456"));
	}

	@Test
	public void chargeThenCancelThenDistributeIsRefused() throws Exception {
		String out = Printed.by(() -> ChargeAgentJson.main(new String[0]));
		assertTrue(out, out.contains("\"msgCode\":\"CAE_00000\""));
		out = Printed.by(() -> CancelOrderJson.main(new String[0]));
		assertTrue(out, out.contains("结果编码: CAE_00000"));
		// Order matters: after the cancel, distributing the same order gets error CAE_20001, and
		// the absent netFareTotal makes the client throw JSONException, whose message names that
		// field.
		try {
			// the cancelled order has no net price to distribute
			String printed = Printed.by(() -> {
				try {
					DistributeJson.main(new String[0]);
					fail();
				} catch (JSONException e) {
					System.out.println(e.getMessage());
				}
			});
			assertTrue(printed, printed.contains("结果编码: CAE_20001") && printed.contains("netFareTotal"));
		} finally {
			// Restores the order and PNR status that the cancel changed, so later runs and other
			// tests find the order booked.
			BackendStub.update("UPDATE STUB_ORDER SET STATUS='BOOKED' WHERE ORDERNO='T140909000004'");
			BackendStub.update("UPDATE STUB_PNR SET STATUS='HK' WHERE PNR='HQ5T3N'");
		}
	}

	@Test
	public void jsonTestParsesItsSamples() throws Exception {
		String out = Printed.by(() -> JsonTest.main(new String[0]));
		assertTrue(out, out.contains("type:ORD-CNN baseFare:4770") && out.contains("no:01"));
	}

	@Test
	public void jsonTestPrintsEachRecordOnceWithItsFields() throws Exception {
		String out = Printed.by(() -> JsonTest.policys());
		// split yields two parts only when the text occurs exactly once and not at the very end,
		// so each record is printed once.
		assertEquals(out, 2, out.split("netFareTotal:7352").length);
		out = Printed.by(() -> JsonTest.segMap());
		assertEquals(out, 2, out.split("fltNo:965").length);
		assertEquals(out, 2, out.split("dep:T3").length);
		assertEquals(out, 2, out.split("meal:B").length);
	}

	@Test
	public void bookingReplyWithoutPassengerNumbersIsPrinted() throws Exception {
		// The hand-written reply uses single-quoted JSON and has no passenger number field, yet
		// the passenger line must still print.
		String out = Printed.by(() -> BookingJson.jieJson("{'OTAAirRoot':{'OTAAirHeader':{'timeStamp':'2014-09-09 10:00:00'},'OTAAirBody':{'bodyResponse':"
				+ "{'msgCode':'CAE_00000','msgInfo':'SUCCESS','bookingInfo':{'orderNo':'T140909000001','pnr':'HQ5T3N','passengerInfo':[{'passengerId':'ORD','ID':'123456'}]}}}}}"));
		assertTrue(out, out.contains("旅客编码: ORD  旅客证件号: 123456"));
	}
}
