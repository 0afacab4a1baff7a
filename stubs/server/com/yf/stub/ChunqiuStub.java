package com.yf.stub;

import java.util.Map;

import javax.servlet.http.HttpServlet;

/**
 * Stand-in placeholder (issue 4): registers its routes in start().
 */
public class ChunqiuStub {

	public static void start(Map<String, HttpServlet> routes) throws Exception {
	}
}
