package com.alipay.util;

import java.util.Map;

/**
 * Replacement of the Alipay gateway client's URL builder (not served by any registry).
 */
public class Payment {

	public static String CreateUrl(Map<String, String> params, String key) {
		throw new UnsupportedOperationException();
	}

	public static String CreateUrlfen(String paygateway, String service, String sign_type, String out_trade_no,
			String input_charset, String partner, String key, String show_url, String body, String total_fee,
			String payment_type, String seller_email, String subject, String notify_url, String return_url,
			String paymethod, String defaultbank, String royalty_type, String royalty_parameters,
			String anti_phishing_key, String exter_invoke_ip) {
		throw new UnsupportedOperationException();
	}

	public static String CreateUrlqian(String paygateway, String input_charset, String service, String partner,
			String sign_type, String email, String key) {
		throw new UnsupportedOperationException();
	}

	public static String CreateUrlqianSeach(String paygateway, String input_charset, String service, String partner,
			String sign_type, String email, String key) {
		throw new UnsupportedOperationException();
	}

	public static String CreateUrltui(String paygateway, String input_charset, String service, String partner,
			String sign_type, String batch_no, String refund_date, String batch_num, String detail_data,
			String notify_url, String key) {
		throw new UnsupportedOperationException();
	}
}
