/*
 * URL-encodes a fixed string with the platform default charset, prints it, then prints it decoded
 * back.
 */
package com.yf.chunqiu;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class test {
	
	
	public static void main(String[] args) {
		
		String usb = "明远";
	 	//编码
		String usb2 = URLEncoder.encode(usb);
		System.out.println(usb2);
		//解码
		System.out.println(URLDecoder.decode(usb2));
		
	}
	

}
