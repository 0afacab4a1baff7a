/*
 * Prints the result of URL-decoding a fixed percent-encoded byte sequence as GBK text.
 */
package com.yf.ticketapi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class test {

	public static void main(String args[]) throws UnsupportedEncodingException{
		System.out.println(URLDecoder.decode("%B1%B1%BE%A9%C4%CF","GBK"));
	}
}
