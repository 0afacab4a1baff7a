/*
 * Signs a header table under a given service name and request time, delegating the digest to
 * SignUtil.
 */
package com.yf.tongcheng.v2;

import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import com.yf.tongcheng.SignUtil;

public class ClientDemo {

	/**
	 * 数字签名, 规则见 SignUtil.createDigitalSign, serviceName 与 reqTime 取自参数
	 */
	public static String createDigitalSign(Hashtable<String, String> ht, String serviceName, String reqTime) throws NoSuchAlgorithmException {
		// Copying first leaves the caller's table unchanged, so it can be reused to sign other
		// services.
		Hashtable<String, String> sign = new Hashtable<String, String>(ht);
		sign.put("serviceName", serviceName);
		sign.put("reqTime", reqTime);
		return SignUtil.createDigitalSign(sign);
	}
}
