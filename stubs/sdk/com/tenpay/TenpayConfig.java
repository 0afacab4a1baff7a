package com.tenpay;

/**
 * Replacement of the Tenpay client's settings (not served by any registry).
 */
public class TenpayConfig {

	public static String key;

	public static String partnerID;
}
