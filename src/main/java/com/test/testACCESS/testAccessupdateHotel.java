/*
 * Copies each row of the hotel table in the Access file into the hotel service. A hotel with the
 * same name is updated, otherwise a new hotel is created. For each row the city is found by name
 * or created, and its id then feeds the chain lookup and the region lookup. So the city step must
 * run before the other two. A chain is found or created only when ChainID is set. A region is
 * matched by CBD name within that city.
 */
package com.test.testACCESS;

import com.yf.system.atom.server.Server;
import com.yf.system.base.chaininfo.Chaininfo;
import com.yf.system.base.city.City;
import com.yf.system.base.hotel.Hotel;
import com.yf.system.base.region.Region;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

public class testAccessupdateHotel extends TestCase {	
	public void testLo() throws Exception {
		String clsSQL = "";
		Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
		Connection conn = DriverManager.getConnection(
				"jdbc:ucanaccess://F://hotel.mdb");
		Statement accessstmt = conn.createStatement();
		ResultSet result = accessstmt.executeQuery("select *  from hotel");
		while (result.next()) {
			Hotel hotel = new Hotel();
			Object hotelname = result.getString("HotelName");
			System.out.println(hotelname);
			clsSQL = " where 1=1 and C_NAME ='" + String.valueOf(hotelname).replace("'", "''")+"'";
			List<Hotel> listhotel = Server.getInstance().getHotelService().findAllHotel(clsSQL, " ORDER BY ID ", -1, 0);
			// When several hotels share a name, the first by ascending ID is updated.
			if (listhotel.size() > 0)	// 酒店已存在记录，则更新
			{
				hotel = listhotel.get(0);
			}
			hotel.setName(hotelname.toString());
			hotel.setHotelcode(result.getString("ID"));
			String star=result.getString("star");
			if(star!=null)
			{
				// The Access star code is translated before parsing, so "1" is stored as 8; a null
				// star leaves any existing value unchanged.
				hotel.setStar(Integer.parseInt(GetHotelStar(star)));
			}
			hotel.setAddress(result.getString("Address"));
			hotel.setDescription(result.getString("Content"));
			hotel.setServiceitem(result.getString("Service"));
			hotel.setCarttype(result.getString("Card"));
			hotel.setFootitem(result.getString("Canyin"));
			hotel.setPlayitem(result.getString("yulejianshen"));
			String opendateStr = result.getString("kaiye");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Only values whose trimmed length is exactly 10, like 2005-06-01, are parsed; other
			// values keep the old open date, and a 10-character value not in yyyy-MM-dd form makes
			// parse throw and ends the run.
			if(opendateStr!=null&&opendateStr.length()>0&&opendateStr.trim().length()==10)
			{
				Date opentime=dateFormat.parse(opendateStr);
				hotel.setOpendate(new java.sql.Date(opentime.getTime()));
			}
			hotel.setRepaildate(result.getString("zhuangxiu"));
			hotel.setCheckdesc(result.getString("picture"));
			
			
			String cityname=result.getString("CityName");
			
			
			//获取城市
			clsSQL = " where 1=1 and C_NAME ='"+String.valueOf(cityname).replace("'", "''")+"'";
			List<City> listcity = Server.getInstance().getHotelService().findAllCity(clsSQL, " ORDER BY ID DESC ", -1, 0);
			City city = new City();
			if(listcity.size()>0)
			{
				city=listcity.get(0);
			}else {
				city.setName(cityname);
				city.setCarcode(result.getString("CityID"));
				// The id of the city returned by createCity is the one stored on the hotel below.
				city=Server.getInstance().getHotelService().createCity(city);
			}
			hotel.setCityid(city.getId());
			
			String chainid=result.getString("ChainID");
			// A null or "0" ChainID means no chain, and the hotel's chain id is left as it was.
			if(chainid!=null&&chainid.equals("0")==false)
			{
				String chain=result.getString("Chain");
				clsSQL = " where 1=1 and C_NAME ='"+String.valueOf(chain).replace("'", "''")+"'";
				List<Chaininfo> listchaininfo = Server.getInstance().getHotelService().findAllChaininfo(clsSQL, " ORDER BY ID DESC ", -1, 0);
				Chaininfo chaininfo=new Chaininfo();
				if(listchaininfo.size()>0)
				{
					chaininfo= listchaininfo.get(0);
				}else {
					// A new chain takes the current hotel's city id, as a string.
					chaininfo.setCityidstr(city.getId()+"");
					chaininfo.setName(chain);
					chaininfo=Server.getInstance().getHotelService().createChaininfo(chaininfo);
				}
				hotel.setChaininfoid(chaininfo.getId());
			}
			
			Object cbd=result.getString("CBD");   //商圈或地理区域
			Object cid=result.getString("CID");
			// CID must be set and not "0", and CBD must have text. No region is ever created here,
			// so without a match regionid2 is set from a new, unsaved Region.
			if(cid!=null&&cid.equals("0")==false&&cbd!=null&&cbd.toString().trim().length()>0)
			{
				clsSQL = " where 1=1 and C_NAME ='" + String.valueOf(cbd).replace("'", "''")+"' and "+"C_CITYID"+" ='"+city.getId()+"'";
				List<Region> listregion = Server.getInstance().getHotelService().findAllRegion(clsSQL, " ORDER BY ID DESC ", -1, 0);
				Region region=new Region();
				if(listregion.size()>0)
				{
					region=listregion.get(0);
				}
				hotel.setRegionid2(region.getId());
			}
			
			String mapPoint=result.getString("MapPoint");
			if(mapPoint!=null&&mapPoint.length()>0)
			{
				// The map point text is kept in the enname field.
				hotel.setEnname(mapPoint);
			}
			String minprice=result.getString("Min_price");
			if(minprice!=null&&minprice.length()>0)
			{
				// A non-numeric Min_price throws NumberFormatException and stops the run.
				hotel.setStartprice(Double.parseDouble(minprice));
			}
			hotel.setLanguage(1);	// 先默认=中文语言
			hotel.setType(1);
			hotel.setState(3);	// 先默认=发布的
			
			
			// The earlier name lookup still decides between update and create, after all fields
			// are set.
			if (listhotel.size() > 0) {
				Server.getInstance().getHotelService().updateHotelIgnoreNull(hotel);
				System.out.println("update=" + hotel);
			}else {
				Server.getInstance().getHotelService().createHotel(hotel);
				System.out.println("add=" + hotel);
			}
			
			
		}
		System.out.println("完了");
		conn.close();
	}
	
	/**
	 * Maps the Access star code by exact match, for example "1" gives "8" and "5" gives "4";
	 * unlisted codes such as "9" give "1".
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
