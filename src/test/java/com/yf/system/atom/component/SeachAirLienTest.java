package com.yf.system.atom.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;

import org.junit.Test;

import com.yf.WebApp;

public class SeachAirLienTest {

	@Test
	public void logsTheQuery() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			HttpURLConnection conn = WebApp.open("/component/SeachAirLien");
			assertEquals(200, conn.getResponseCode());
		} finally {
			System.setOut(old);
		}
		assertTrue(buf.toString("UTF-8").contains("查询航班"));
	}
}
