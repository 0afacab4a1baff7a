package com.yf.system.atom.pay;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Scanner;

import com.yf.WebApp;
import com.yf.stub.BackendStub;

/**
 * Test support for the pay jobs: an air order's rows, the gateway URL a pay servlet redirects to
 * and its parameters.
 */
public class Pays {

	/** Agent, order (500 + 50 + 28.30 yuan, the agent's profit rebate), passenger and segment, all with the given id. */
	static void airOrder(long id, float rebate) throws Exception {
		// The agent's Alipay account is agent<id>@mail.example, its Tenpay account "77"+id and its
		// code "A"+id.
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_AGENTJIBIE, C_ALIPAYACCOUNT, C_TENPAYACCOUNT, C_CODE) VALUES (?, 1, ?, ?, ?)",
				id, "agent" + id + "@mail.example", "77" + id, "A" + id);
		// Unpaid order (status 1, pay status 0) whose amounts add to 578.3.
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_BUYAGENTID, C_CONTACTMOBILE, C_ORDERNUMBER, C_ORDERSTATUS, C_PAYSTATUS,"
				+ " C_REBATEMONEY, C_TOTALTICKETPRICE, C_TOTALAIRPORTFEE, C_TOTALFUELFEE) VALUES (?, ?, ?, ?, 1, 0, ?, 500, 50, 28.3)",
				id, id, "138000" + id, "P" + id, rebate);
		BackendStub.update("INSERT INTO T_PASSENGER (ID, C_ORDERID, C_NAME, C_PTYPE, C_STATE) VALUES (?, ?, '张三', 1, 0)", id, id);
		BackendStub.update("INSERT INTO T_SEGMENTINFO (ID, C_ORDERID, C_AIRCOMAPNYCODE, C_AIRNAME, C_FLIGHTNUMBER, C_CABINCODE,"
				+ " C_DEPARTTIME, C_STARTAIRPORTNAME, C_ENDAIRPORTNAME) VALUES (?, ?, 'CA', '国航', 'CA1501', 'Y', '2030-05-10 08:00:00',"
				+ " '首都', '虹桥')", id, id);
	}

	/** The redirect a pay servlet answers. */
	static String location(String path) throws Exception {
		HttpURLConnection conn = WebApp.open(path);
		// Anything but a 302 fails here, so callers always get a Location.
		assertEquals(302, conn.getResponseCode());
		return conn.getHeaderField("Location");
	}

	/** A parameter of a gateway URL, decoded in charset. */
	static String param(String url, String name, String charset) throws Exception {
		// With no '?', indexOf gives -1 and the whole string is split.
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			// Matching "name=" keeps a parameter from matching one whose name merely starts the
			// same. The first match wins.
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), charset);
			}
		}
		// null when the URL has no such parameter.
		return null;
	}

	/** Opens a gateway URL as the browser would; the stand-in's answer. */
	static String follow(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	static Object value(String sql, Object... params) throws Exception {
		// First column of the first row. Meant for one-column queries; an empty result throws.
		return BackendStub.query(sql, params).get(0).values().iterator().next();
	}
}
