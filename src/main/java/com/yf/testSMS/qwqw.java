/*
 * Fills a list with seven date strings in insertion order and prints element 0, the first one
 * added.
 */
package com.yf.testSMS;

import java.util.ArrayList;
import java.util.List;

public class qwqw {
	public static void main(String[] args) {

		 List<Object> listday = new ArrayList<Object>();
		 
		listday.add("2015-08-24");
		listday.add("2015-08-25");
		listday.add("2015-08-26");
		listday.add("2015-08-27");
		listday.add("2015-08-28");
		listday.add("2015-08-29");
		listday.add("2015-08-30");
        System.out.println(listday.get(0).toString());
    } 
}
