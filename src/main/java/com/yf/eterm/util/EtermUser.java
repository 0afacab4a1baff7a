/*
 * Declares a class whose entry point does nothing when run.
 */
package com.yf.eterm.util;

public class EtermUser {
	public static void main(String[] args) {
		
	}
}
