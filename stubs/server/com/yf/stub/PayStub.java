package com.yf.stub;

import java.util.Map;

import javax.servlet.http.HttpServlet;

/**
 * Stand-in placeholder (issue 5): registers its routes in start().
 */
public class PayStub {

	public static void start(Map<String, HttpServlet> routes) throws Exception {
	}
}
