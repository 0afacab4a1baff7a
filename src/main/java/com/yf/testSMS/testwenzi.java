package com.yf.testSMS;

/**
 * Prints 2: length() counts UTF-16 chars, one per character here.
 */
public class testwenzi {
	
	public static void main(String args[]){
		String sub = "我们";
		
		System.out.println(sub.length());
		
	}
	
}
