package com.tenpay;

/**
 * Replacement of the Tenpay client's settings (not part of the product; no registry serves it):
 * the merchant's (bargainor's) number and key, to be filled in like AlipayConfig.
 */
public class TenpayConfig {

	public static String key = "YOUR_TENPAY_KEY";

	public static String partnerID = "1234567890";
}
