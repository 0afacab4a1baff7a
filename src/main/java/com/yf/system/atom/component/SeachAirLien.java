/*
 * Handles both GET and POST by printing one fixed console message; nothing is read from the
 * request or written to the response.
 */
package com.yf.system.atom.component;

import com.yf.system.atom.framework.pay.PaySupport;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SeachAirLien extends PaySupport{
	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		System.out.println("查询航班");
	}

	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
	 // POST reuses the GET handling, so the two methods behave identically.
	 doGet(request, response);
	}
}
