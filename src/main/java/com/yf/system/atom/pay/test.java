/*
 * Prints the index of the first hyphen in a fixed string.
 */
package com.yf.system.atom.pay;

public class test {
	public static void main(String[] args) {
	System.out.println("user@mail.example^-14^fencheng".indexOf("-"));
	}
}
