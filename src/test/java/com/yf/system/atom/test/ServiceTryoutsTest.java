/*
 * Runs several console tryout programs against the stub server and checks their printed output. It
 * also checks that CopyOfS's count of paid orders rises by exactly one for three inserted orders.
 * After each test the Server URLs are reset, because one program changes them.
 */
package com.yf.system.atom.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.system.atom.server.Server;
import com.yf.Printed;

public class ServiceTryoutsTest {

	@BeforeClass
	public static void stubs() throws Exception {
		StubServer.start();
	}

	@After
	public void resetServer() {
		// Puts back the configured URLs that qwqwqw replaces.
		Server.getInstance().setUrl(ConfigurationInterFace.getValue("url"));
		Server.getInstance().setUrlAtom(ConfigurationInterFace.getValue("urlAtom"));
	}

	@Test
	public void childFareOnDiscountCabinIsRefused() throws Exception {
		String out = Printed.by(() -> TestXE.main(new String[0]));
		// The output must show the RT command and the passenger, and no line starting with -1.
		assertTrue(out, out.contains("RTJGXJXX") && out.contains("张三 JGXJXX") && !out.contains("\n-1"));
	}

	@Test
	public void longPnrIsPagedWithPn() throws Exception {
		String out = Printed.by(() -> TestPNR.main(new String[0]));
		// The text between the pnrtxt: and pnrtxt2: markers.
		String last = out.substring(out.indexOf("pnrtxt:"), out.indexOf("pnrtxt2:"));
		// That text holds the SSR FOID line but not 李明华, and the second part starts with the RT
		// command for JR4BMP.
		assertTrue(out, last.contains("SSR FOID MU HK1 NI110101198311110055/P5") && !last.contains("李明华") && out.contains("pnrtxt2:>RTJR4BMP"));
	}

	@Test
	public void flightSearchesPrintTheSchedule() throws Exception {
		String out = Printed.by(() -> testsearchflight.main(new String[0]));
		assertTrue(out, out.contains("2个航班") && out.contains("仓位:V,价格:680.0,折扣:60.0"));
		out = Printed.by(() -> TestGetOscath.main(new String[0]));
		// TestGetOscath prints 1, 1, then a list.
		assertTrue(out, out.startsWith("1\n1\n["));
		out = Printed.by(() -> testav.main(new String[0]));
		assertTrue(out, out.contains("AirNo=CA1501") && out.contains("北京"));
		out = Printed.by(() -> qwqwqw.main(new String[0]));
		// qwqwqw prints its SQL and leaves the Server URL changed, which the @After method undoes.
		assertTrue(out, out.contains("SQL: SELECT") && Server.getInstance().getUrl().equals("http://127.0.0.1:8080/service/service/"));
	}

	@Test
	public void copyOfSCountsPaidOrders() throws Exception {
		String before = Printed.by(() -> CopyOfS.main(new String[0]));
		// Only 8001 should count: 8002 differs in rate value, 8003 in pay status.
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_PAYSTATUS, C_RATEVALUE, C_CREATETIME) VALUES (8001, 1, 9.5, '2012-05-01 10:00:00'), "
				+ "(8002, 1, 8, '2012-05-01 10:00:00'), (8003, 0, 9.5, '2012-05-01 10:00:00')");
		String after = Printed.by(() -> CopyOfS.main(new String[0]));
		// The count follows a three-character prefix on the first printed line.
		int n = Integer.parseInt(before.substring(3, before.indexOf('\n')).trim());
		assertEquals(after, n + 1, Integer.parseInt(after.substring(3, after.indexOf('\n')).trim()));
	}
}
