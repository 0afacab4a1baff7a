package com.alipay.util;

/**
 * Replacement of the Alipay client's anti-phishing timestamp query (not served by any registry).
 */
public class Alipay_fuction {

	public String creatteInvokeUrl() {
		throw new UnsupportedOperationException();
	}

	public String parseAlipayTimestampResultXml(String url) throws org.dom4j.DocumentException {
		throw new UnsupportedOperationException();
	}
}
