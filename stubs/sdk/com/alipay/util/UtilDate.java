package com.alipay.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Replacement of the Alipay client's order-number helper (not part of the product; no registry
 * serves it): getOrderNum is the time to the millisecond (yyyyMMddHHmmssSSS), one later for each
 * call within the same millisecond, so that numbers never repeat in a run; getThree three random digits.
 */
public class UtilDate {

	private static long last;

	public static synchronized String getOrderNum() {
		last = Math.max(last + 1, Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())));
		return String.valueOf(last);
	}

	public static String getThree() {
		return String.valueOf(100 + new Random().nextInt(900));
	}
}
