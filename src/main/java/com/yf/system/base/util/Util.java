/*
 * Static hash helper that SignUtil uses for request signatures.
 */
package com.yf.system.base.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

	/**
	 * MD5 摘要, UTF-8 编码, 32位小写十六进制.
	 */
	public static String MD5(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking turns byte -1 into 255, printed as ff, and %02x pads 10 to 0a, so 16 bytes
			// always give 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
