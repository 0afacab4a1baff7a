/*
 * Signs requests by adding the service name and request time to a copy of the caller's parameters
 * before delegating to SignUtil, and formats the current time.
 */
package com.yf.TC_hotel;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import com.yf.tongcheng.SignUtil;

public class General {

	/**
	 * 数字签名, 规则见 SignUtil.createDigitalSign, serviceName 与 reqTime 取自参数
	 */
	public static String createDigitalSign(Hashtable<String, String> ht, String serviceName, String reqTime) throws NoSuchAlgorithmException {
		// Copying leaves the caller's table unchanged; the two puts override same-named entries,
		// and a null argument makes Hashtable throw.
		Hashtable<String, String> sign = new Hashtable<String, String>(ht);
		sign.put("serviceName", serviceName);
		sign.put("reqTime", reqTime);
		return SignUtil.createDigitalSign(sign);
	}

	/**
	 * 当前时间, 按 pattern 格式化
	 */
	public static String currenttime(String pattern) {
		// A new formatter per call avoids sharing SimpleDateFormat across threads; an invalid
		// pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
