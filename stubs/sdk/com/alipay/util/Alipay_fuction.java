package com.alipay.util;

import java.net.URL;

import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

import com.alipay.config.AlipayConfig;

/**
 * Replacement of the Alipay client's anti-phishing timestamp query (not part of the product; no
 * registry serves it): the signed query_timestamp URL of the gateway, and the encrypt_key of its
 * XML answer (alipay/response/timestamp/encrypt_key).
 */
public class Alipay_fuction {

	public String creatteInvokeUrl() {
		return Payment.CreateUrlqian("https://mapi.alipay.com/gateway.do?", AlipayConfig.CharSet, "query_timestamp",
				AlipayConfig.partnerID, AlipayConfig.sign_type, "", AlipayConfig.key);
	}

	public String parseAlipayTimestampResultXml(String url) throws DocumentException {
		try {
			return new SAXReader().read(new URL(url)).getRootElement().element("response").element("timestamp")
					.elementText("encrypt_key");
		} catch (java.net.MalformedURLException e) {
			throw new DocumentException(e);
		}
	}
}
