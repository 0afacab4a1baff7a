package com.tenpayfen;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.tenpayfen.util.TenpayUtil;

/**
 * Replacement of the Tenpay split client's request builder (not part of the product; no registry
 * serves it): the gateway URL with the parameters set (in name order, URL-encoded in the response's
 * charset) and their sign (TenpayUtil.createSign with the key).
 */
public class BaseSplitRequestHandler {

	private final HttpServletResponse response;

	private final Map<String, String> parameters = new TreeMap<String, String>();

	private String key;

	private String gateUrl;

	private String debugInfo = "";

	public BaseSplitRequestHandler(HttpServletRequest request, HttpServletResponse response) {
		this.response = response;
	}

	public void init() {
		parameters.clear();
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setGateUrl(String gateUrl) {
		this.gateUrl = gateUrl;
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value == null ? "" : value);
	}

	public String getRequestURL() throws UnsupportedEncodingException {
		String sign = TenpayUtil.createSign(parameters, key);
		StringBuilder url = new StringBuilder(gateUrl + "?");
		for (Map.Entry<String, String> e : parameters.entrySet()) {
			url.append(e.getKey()).append("=").append(URLEncoder.encode(e.getValue(), response.getCharacterEncoding())).append("&");
		}
		debugInfo = parameters + " sign=" + sign;
		return url + "sign=" + sign;
	}

	public String getDebugInfo() {
		return debugInfo;
	}
}
