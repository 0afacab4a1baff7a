/*
 * Declares a class whose only member is an empty main method.
 */
package com.yf.system.atom.component;

public class GetZrateByCityAndAir {
	public static void main(String[] args) {
	}
}
