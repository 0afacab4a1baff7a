package com.yf.TC_hotel;

import java.util.Hashtable;

public class General {

	public static String createDigitalSign(Hashtable<String, String> ht, String serviceName, String reqTime) {
		throw new UnsupportedOperationException();
	}

	public static String currenttime(String pattern) {
		throw new UnsupportedOperationException();
	}
}
