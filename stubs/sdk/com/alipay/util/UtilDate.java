package com.alipay.util;

/**
 * Replacement of the Alipay client's order-number helper (not served by any registry).
 */
public class UtilDate {

	public static String getOrderNum() {
		throw new UnsupportedOperationException();
	}

	public static String getThree() {
		throw new UnsupportedOperationException();
	}
}
