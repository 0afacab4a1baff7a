/*
 * Imports the rows of the Access CBD table as landmarks. Each row's CityID is matched against the
 * cities' C_SORT column, and rows whose city is not found are skipped. A landmark is created only
 * when none with that name exists for that city, so a second run adds no duplicates. Existing
 * landmarks are never updated.
 */
package com.test.testACCESS;

import com.yf.system.atom.server.Server;
import com.yf.system.base.city.City;
import com.yf.system.base.landmark.Landmark;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import junit.framework.TestCase;

public class testAccessupdateLabdmark extends TestCase {	
	public void testLo() throws Exception {
		Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
		Connection conn = DriverManager.getConnection(
				"jdbc:ucanaccess://F://hotel.mdb");
		Statement accessstmt = conn.createStatement();
		ResultSet result = accessstmt.executeQuery(" select *  from CBD");
		while (result.next()) {
			Object lanname = result.getString("Cbd_name");
			System.out.println("lanname="+lanname);
			String cityid = result.getString("CityID");
			System.out.println("cityid="+cityid);
			String sid=result.getString("ID");
			System.out.println("sid="+sid);
			
			
			Landmark landmark = new Landmark();
			City city=new City();
			
			// With several cities sharing the sort value, the first one returned is used for both
			// the lookup and the new landmark.
			List<City> listcity = Server.getInstance().getHotelService().findAllCity(" where 1=1 and C_SORT ='"+String.valueOf(cityid).replace("'", "''")+"'", "", -1, 0);
			if(listcity.size()>0)
			{
				String where = " where 1=1 and C_NAME ='"+String.valueOf(lanname).replace("'", "''")+"' and "+"C_CITYID"+" ='"+listcity.get(0).getId()+"'";
				List<Landmark> listLandmark = Server.getInstance().getHotelService().findAllLandmark(where, " ORDER BY ID DESC ", -1,0);
				if(listLandmark.size()<=0)
				{
					landmark.setName(lanname.toString());
					landmark.setCityid(listcity.get(0).getId());
					// Language is set to 0 here, while the city and hotel imports set 1.
					landmark.setLanguage(0);	
					Server.getInstance().getHotelService().createLandmark(landmark);
				}
			}
		}
		conn.close();
	}
	
	/**
	 * Star-code mapping by exact match, for example "7" gives "2"; anything unlisted gives "1".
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
