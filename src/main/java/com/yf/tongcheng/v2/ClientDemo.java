package com.yf.tongcheng.v2;

import java.util.Hashtable;

public class ClientDemo {

	public static String createDigitalSign(Hashtable<String, String> ht, String serviceName, String reqTime) {
		throw new UnsupportedOperationException();
	}
}
