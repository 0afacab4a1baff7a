/*
 * Console check of the month-day pattern: parsing a dash-separated date against it throws and
 * prints a trace, then today's date prints in that pattern.
 */
package com.yf.system.atom.pay.helper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Test {
	public static void main(String[] args) {
		DateFormat f = new SimpleDateFormat("MM月dd日");
		 
		try {
			f.parse("2011-08-02");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println(f.format(new Date(System.currentTimeMillis())));
	}
}
