/*
 * Builds and prints an SMS send URL without sending it. Only the company name and message are
 * percent-encoded in GB2312; password, number and the empty time go in raw.
 */
package com.yf.testSMS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TestHnSMS {
	
	public static void main(String[] args) {
		String comName = "示例公司";
		String comPwd = "YOUR_PASSWORD";
		String Server = "http://www.139000.com";
		String dst = "13800000000";
		String msg = "测试";
		String time = "";
		try {
			msg = URLEncoder.encode(msg,"GB2312");
			comName = URLEncoder.encode(comName,"GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = Server+"/send/gsend.asp?name="+comName+"&pwd="+comPwd+"&dst="+dst+"&msg="+msg+"&time="+time;		
		System.out.println(url);
	}
}
