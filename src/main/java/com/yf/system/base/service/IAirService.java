/*
 * Declares air data operations without implementing them. Most methods are findAll lists, fetches
 * by a long id, create calls that return the type passed in, or IgnoreNull updates that return an
 * int. Only createOrderinforc and createLowestprice declare SQLException, so only their callers
 * must catch or rethrow it.
 */
package com.yf.system.base.service;

import com.yf.system.base.cabin.Cabin;
import com.yf.system.base.cityairport.Cityairport;
import com.yf.system.base.insurorder.Insurorder;
import com.yf.system.base.lowestprice.Lowestprice;
import com.yf.system.base.orderinfo.Orderinfo;
import com.yf.system.base.orderinforc.Orderinforc;
import com.yf.system.base.passenger.Passenger;
import com.yf.system.base.scang.Scang;
import com.yf.system.base.segmentinfo.Segmentinfo;

import java.sql.SQLException;
import java.util.List;

/**
 * 机票服务: 订单、乘机人、航段、机场、舱位、最低价.
 * findAllXxx 的参数为 where 子句、order by 子句、条数(-1为全部)、起始位置.
 */
public interface IAirService {

	List<Orderinfo> findAllOrderinfo(String where, String orderby, int limit, int offset);

	Orderinfo findOrderinfo(long id);

	int updateOrderinfoIgnoreNull(Orderinfo orderinfo);

	List<Passenger> findAllPassenger(String where, String orderby, int limit, int offset);

	/**
	 * Takes a complete SQL string rather than the where and order by pieces the findAll methods
	 * take, and returns an int.
	 */
	int countPassengerBySql(String sql);

	List<Segmentinfo> findAllSegmentinfo(String where, String orderby, int limit, int offset);

	List<Cityairport> findAllCityairport(String where, String orderby, int limit, int offset);

	Orderinforc createOrderinforc(Orderinforc orderinforc) throws SQLException;

	List<Cabin> findAllCabin(String where, String orderby, int limit, int offset);

	Cabin createCabin(Cabin cabin);

	int updateCabinIgnoreNull(Cabin cabin);

	List<Lowestprice> findAllLowestprice(String where, String orderby, int limit, int offset);

	Lowestprice createLowestprice(Lowestprice lowestprice) throws SQLException;

	Scang findScang(long id);

	/**
	 * Raw List with no element type, so callers must cast each element.
	 */
	List findAllInsurcomputer(String where, String orderby, int limit, int offset);

	int updateInsurorderIgnoreNull(Insurorder insurorder);
}
