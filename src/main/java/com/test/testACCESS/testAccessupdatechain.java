/*
 * Prints the chainfullname column of every row in the Access chain table. Nothing is written to
 * the hotel service. The connection is opened at the start and closed after the loop.
 */
package com.test.testACCESS;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import junit.framework.TestCase;

public class testAccessupdatechain extends TestCase {	
	public void testLo() throws Exception {
		Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
		Connection conn = DriverManager.getConnection(
				"jdbc:ucanaccess://F://hotel.mdb");
		Statement accessstmt = conn.createStatement();
		ResultSet result = accessstmt.executeQuery("select *  from chain");
		while (result.next()) {
			System.out.println(result.getString("chainfullname"));
		}
		conn.close();
	}
	
	/**
	 * Same exact-match star mapping as the other import tests: "4" gives "7", and unlisted values
	 * give "1".
	 */
	public String GetHotelStar(String star)
	{
		if(star.equals("1"))
			return "8";
		else if(star.equals("2"))
			return "9";
		else if(star.equals("3"))
			return "6";
		else if(star.equals("4"))
			return "7";
		else if(star.equals("5"))
			return "4";
		else if(star.equals("6"))
			return "5";
		else if(star.equals("7"))
			return "2";
		else if(star.equals("8"))
			return "3";
		else if(star.equals("10"))
			return "1";
		else
			return "1";
	}
}
