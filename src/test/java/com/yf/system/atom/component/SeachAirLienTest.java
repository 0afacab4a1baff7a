/*
 * Expects a GET of the SeachAirLien servlet to answer 200 and print its flight-query log line.
 */
package com.yf.system.atom.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;

import org.junit.Test;

import com.yf.WebApp;
import com.yf.Printed;

public class SeachAirLienTest {

	@Test
	public void logsTheQuery() throws Exception {
		String printed = Printed.by(() -> {
			HttpURLConnection conn = WebApp.open("/component/SeachAirLien");
			assertEquals(200, conn.getResponseCode());
		});
		assertTrue(printed.contains("查询航班"));
	}
}
