package com.tenpayfen;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Replacement of the Tenpay split client's request builder (not served by any registry).
 */
public class BaseSplitRequestHandler {

	public BaseSplitRequestHandler(HttpServletRequest request, HttpServletResponse response) {
	}

	public void init() {
	}

	public void setKey(String key) {
	}

	public void setGateUrl(String gateUrl) {
	}

	public void setParameter(String name, String value) {
	}

	public String getRequestURL() throws java.io.UnsupportedEncodingException {
		throw new UnsupportedOperationException();
	}

	public String getDebugInfo() {
		throw new UnsupportedOperationException();
	}
}
