package com.tenpayfen.util;

/**
 * Replacement of the Tenpay split client's helpers (not served by any registry).
 */
public class TenpayUtil {

	public static String getCurrTime() {
		throw new UnsupportedOperationException();
	}

	public static int buildRandom(int length) {
		throw new UnsupportedOperationException();
	}
}
