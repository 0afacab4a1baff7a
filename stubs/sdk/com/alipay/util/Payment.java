package com.alipay.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Replacement of the Alipay gateway client's URL builder (not part of the product; no registry
 * serves it), written from its callers: the gateway address, then the callers' parameters (empty
 * ones left out) in name order, URL-encoded in _input_charset, then sign and sign_type. The sign is
 * the MD5 (lower-case hex, UTF-8) of the sorted name=value pairs joined by "&" with the key
 * appended; sign and sign_type are not signed.
 */
public class Payment {

	public static String CreateUrl(Map<String, String> params, String key) {
		Map<String, String> p = new TreeMap<String, String>(params);
		return url(p.remove("paygateway"), p, key);
	}

	public static String CreateUrlfen(String paygateway, String service, String sign_type, String out_trade_no,
			String input_charset, String partner, String key, String show_url, String body, String total_fee,
			String payment_type, String seller_email, String subject, String notify_url, String return_url,
			String paymethod, String defaultbank, String royalty_type, String royalty_parameters,
			String buyer_email, String extra_common_param) {
		return url(paygateway, params("service", service, "out_trade_no", out_trade_no, "_input_charset", input_charset,
				"partner", partner, "show_url", show_url, "body", body, "total_fee", total_fee, "payment_type", payment_type,
				"seller_email", seller_email, "subject", subject, "notify_url", notify_url, "return_url", return_url,
				"paymethod", paymethod, "defaultbank", defaultbank, "royalty_type", royalty_type, "royalty_parameters",
				royalty_parameters, "buyer_email", buyer_email, "extra_common_param", extra_common_param), key);
	}

	public static String CreateUrlqian(String paygateway, String input_charset, String service, String partner,
			String sign_type, String email, String key) {
		return url(paygateway, params("service", service, "partner", partner, "_input_charset", input_charset, "email", email), key);
	}

	public static String CreateUrlqianSeach(String paygateway, String input_charset, String service, String partner,
			String sign_type, String email, String key) {
		return CreateUrlqian(paygateway, input_charset, service, partner, sign_type, email, key);
	}

	public static String CreateUrltui(String paygateway, String input_charset, String service, String partner,
			String sign_type, String batch_no, String refund_date, String batch_num, String detail_data,
			String notify_url, String key) {
		return url(paygateway, params("service", service, "partner", partner, "_input_charset", input_charset, "batch_no",
				batch_no, "refund_date", refund_date, "batch_num", batch_num, "detail_data", detail_data, "notify_url",
				notify_url), key);
	}

	/** The sign of the parameters (sign and sign_type and empty values left out) with the key. */
	public static String sign(Map<String, String> params, String key) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() != null && e.getValue().length() > 0 && !e.getKey().equals("sign") && !e.getKey().equals("sign_type")) {
				text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(e.getValue());
			}
		}
		return md5(text + key);
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> params(String... nameValues) {
		Map<String, String> p = new TreeMap<String, String>();
		for (int i = 0; i < nameValues.length; i += 2) {
			p.put(nameValues[i], nameValues[i + 1]);
		}
		return p;
	}

	private static String url(String gateway, Map<String, String> p, String key) {
		String charset = p.get("_input_charset") == null ? "UTF-8" : p.get("_input_charset");
		StringBuilder url = new StringBuilder(gateway);
		try {
			for (Map.Entry<String, String> e : p.entrySet()) {
				if (e.getValue() != null && e.getValue().length() > 0) {
					url.append(e.getKey()).append("=").append(URLEncoder.encode(e.getValue(), charset)).append("&");
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
		return url + "sign=" + sign(p, key) + "&sign_type=MD5";
	}
}
