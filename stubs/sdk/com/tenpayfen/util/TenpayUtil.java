package com.tenpayfen.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Replacement of the Tenpay split client's helpers (not part of the product; no registry serves
 * it): the time as yyyyMMddHHmmss, a random number of the given number of digits, and the sign of
 * a request: MD5 (upper-case hex, GBK) of the non-empty parameters but sign, name=value in name
 * order joined by "&", then "&key=" and the key.
 */
public class TenpayUtil {

	public static String getCurrTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	public static int buildRandom(int length) {
		int low = (int) Math.pow(10, length - 1);
		return low + new Random().nextInt(9 * low);
	}

	public static String createSign(Map<String, String> params, String key) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() != null && e.getValue().length() > 0 && !e.getKey().equals("sign")) {
				text.append(e.getKey()).append("=").append(e.getValue()).append("&");
			}
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest((text + "key=" + key).getBytes("GBK"))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
