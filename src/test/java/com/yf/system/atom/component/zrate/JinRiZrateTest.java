/*
 * Checks the JinRi rate lookup, for which only agent 6 gets rates, and CabinThread's storing of
 * one lowest price per airline and flight.
 */
package com.yf.system.atom.component.zrate;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.system.base.zrate.Zrate;

public class JinRiZrateTest {

	@BeforeClass
	public static void start() throws Exception {
		StubServer.start();
	}

	/**
	 * Joins the rate IDs with spaces; an empty list gives an empty string.
	 */
	static String ids(List<Zrate> list) {
		String s = "";
		for (Zrate z : list) {
			s += z.getId() + " ";
		}
		return s.trim();
	}

	@Test
	public void threadFillsTheSegmentsRatesForAgentSixOnly() throws Exception {
		List<Zrate> list = new ArrayList<Zrate>();
		// run() is called directly on the test thread, so the list is filled before the assertion.
		new GetJinRiZrateCalss("PEK", "SHA", "2024-06-01", "CA", "CA1501", "Y", 1, 1, 6, list).run();
		assertEquals("7101 7102", ids(list));
		// another agent gets no rates
		assertEquals(0, new JinRiUtil().GetJinriListZrate("PEK", "SHA", "CA", "Y", "2024-06-01", 5, "CA1501", 1, 1).size());
	}

	@Test
	public void cabinThreadStoresTheLowestPriceOnce() throws Exception {
		// The stored row is found by airline 7C, with the flight number kept in C_FROMTIME.
		String sql = "SELECT C_PRICE FROM T_LOWESTPRICE WHERE C_AIRCOMPANYNAME='7C' AND C_FROMTIME='7C7001'";
		new CabinThread().ThreadCabin("PEK", "XIY", "7C", "Y", 880f, 0.8f, "7C7001");
		// The store happens off the test thread, so the test polls before going on.
		waitForRow(sql);
		new CabinThread().ThreadCabin("PEK", "XIY", "7C", "Y", 700f, 0.7f, "7C7001");
		Thread.sleep(500);
		// The later, lower price of 700 neither replaces nor joins the stored row: only 880.0
		// remains.
		assertEquals("[{C_PRICE=880.0}]", BackendStub.query(sql).toString());
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 s), and returns quietly on timeout, leaving the
	 * caller's assertion to fail.
	 */
	static void waitForRow(String sql) throws Exception {
		for (int i = 0; i < 100 && BackendStub.query(sql).isEmpty(); i++) {
			Thread.sleep(50);
		}
	}
}
