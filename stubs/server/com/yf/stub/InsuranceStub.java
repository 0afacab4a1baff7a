package com.yf.stub;

import java.util.Map;

import javax.servlet.http.HttpServlet;

/**
 * Stand-in placeholder (issue 9): registers its routes in start().
 */
public class InsuranceStub {

	public static void start(Map<String, HttpServlet> routes) throws Exception {
	}
}
