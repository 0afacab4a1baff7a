package com.yf.tongcheng;

import java.util.Hashtable;

public class SignUtil {

	public static String createDigitalSign(Hashtable<String, String> ht) {
		throw new UnsupportedOperationException();
	}

	public static String ChaService(String url, String xml) {
		throw new UnsupportedOperationException();
	}
}
