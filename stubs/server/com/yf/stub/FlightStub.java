package com.yf.stub;

import java.util.Map;

import javax.servlet.http.HttpServlet;

/**
 * Stand-in placeholder (issue 8): registers its routes in start().
 */
public class FlightStub {

	public static void start(Map<String, HttpServlet> routes) throws Exception {
	}
}
