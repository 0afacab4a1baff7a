/*
 * Prints a numeric string, its float parse, that value floored, and a one-letter prefix.
 */
package com.yf.system.atom.test;

public class S {

	public static void main(String[] args) throws Exception{
		
		System.out.println(String.valueOf("1003.24"));
		System.out.println(Float.parseFloat("1003.24"));
		// Math.floor returns a double, so this prints 1003.0.
		System.out.println(Math.floor(1.00*Float.parseFloat("1003.24")));
		System.out.println("beij".substring(0,1));
		
	}
}
