/*
 * Builds request signatures from a header table and posts XML request bodies as UTF-8, returning
 * the reply text.
 */
package com.yf.tongcheng;

import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import com.yf.system.atom.interticket.HttpClient;
import com.yf.system.base.util.Util;

/**
 * 同程接口: 数字签名与请求发送
 */
public class SignUtil {

	/** 参与签名的报文头字段, 按字母顺序 */
	static final String[] SIGN_KEYS = { "accountId", "reqTime", "serviceName", "version" };

	/**
	 * 数字签名: 报文头字段按 key=value& 依次拼接, 末尾加 accountKey, 取MD5(32位小写)
	 */
	public static String createDigitalSign(Hashtable<String, String> ht) throws NoSuchAlgorithmException {
		String text = "";
		for (String key : SIGN_KEYS) {
			// An absent key is appended as the text null; with all keys present the text reads
			// accountId=a&reqTime=t&serviceName=s&version=v&, and accountKey follows it.
			text += key + "=" + ht.get(key) + "&";
		}
		return Util.MD5(text + ht.get("accountKey"));
	}

	/**
	 * POST 请求报文(utf-8), 返回应答报文
	 */
	public static String ChaService(String url, String xml) {
		return HttpClient.httpPost(url, "utf-8", xml);
	}
}
