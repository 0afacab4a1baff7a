/*
 * Prints the first two characters of a sample flight number, CA for CA1234.
 */
package com.yf.system.atom.test;

public class TestOF {
	public static void main(String[] args) {
		
		String url ="http://api2.ofpay.com/mobinfo.do?mobilenum=13900000000&output=json&callback=querycallback";
		System.out.println("CA1234".substring(0, 2));
		
	}
	
	
}
