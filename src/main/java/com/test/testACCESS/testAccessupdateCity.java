package com.test.testACCESS;

import com.yf.system.atom.server.Server;
import com.yf.system.base.city.City;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import junit.framework.TestCase;

public class testAccessupdateCity extends TestCase {	
	public void testLo() throws Exception {
		String clsSQL = "";
		// Loading the driver class registers it with DriverManager, so the jdbc:ucanaccess URL
		// below can be resolved.
		Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
		Connection conn = DriverManager.getConnection(
				"jdbc:ucanaccess://F://hotel.mdb");
		Statement accessstmt = conn.createStatement();
		ResultSet result = accessstmt.executeQuery("select *  from city ");
		while (result.next()) {
			Object cityname = result.getString("CityName");
			String citycode = result.getString("ID");
			System.out.println(cityname + ","+citycode);
			// Single quotes are doubled so that a name such as O'Hare stays inside the quoted SQL
			// literal.
			clsSQL = " where 1=1 and C_NAME ='" + String.valueOf(cityname).replace("'", "''")+"'";
			List<City> listcity = Server.getInstance().getHotelService().findAllCity(clsSQL, " ORDER BY ID DESC ", -1, 0);
			System.out.println("listcity==" + listcity.size());
			City city = new City();
			// A name with two or more matches can't pick a target, so the loop breaks and no later
			// rows are imported.
			if(listcity.size()>1)
			{
				System.out.println("有2个相同的城市..名字==" + cityname);
				break;
			}
			if (listcity.size() > 0)	// 城市已存在记录，则更新
			{
				city = listcity.get(0);
			}
			city.setName(cityname.toString());
			city.setSname(result.getString("suoxie"));
			city.setEnname(result.getString("pinyin"));
			// The Access ID becomes the sort value; a non-numeric ID throws NumberFormatException
			// and stops the test.
			city.setSort(Integer.parseInt(citycode));
			
			
			city.setLanguage(1);	// 先默认=简体语言
			
			
			// The same size check decides the path: the fetched record, with its id, is updated;
			// otherwise the new City is created.
			if (listcity.size() > 0) {
				Server.getInstance().getHotelService().updateCityIgnoreNull(city);
				System.out.println("update==" + city);
			}else {
				Server.getInstance().getHotelService().createCity(city);
				System.out.println("add==" + city);
			}
		}
		conn.close();
	}
	
	/**
	 * Maps a star code by exact match, for example "3" gives "6" and "10" gives "1"; any other
	 * string, "9" included, also gives "1", and null throws NullPointerException.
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
