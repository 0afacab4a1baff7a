/*
 * Takes the last six non-space characters of a fixed text line and prints them.
 */
package com.yf.system.atom.test;

import java.net.MalformedURLException;

//HO1157  W MO07MAY  SHAZ111UH DK1   1905 2110
public class TestMail {

	public static void main(String[] args) throws MalformedURLException {
		
		String sun = "HO1157  W MO07MAY  SHAZ111UH DK1   1905 2110                                     JMQ4NB";
		if(sun.length()>6){
			// Spaces are removed first so the padding is ignored; with the sample line the result
			// is JMQ4NB.
			sun=sun.replaceAll(" ", "");
			int max=sun.length();
				int min=max-6;
			sun=sun.substring(min, max);
			System.out.println(sun);
		}
	}
	
}
