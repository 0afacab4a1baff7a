/*
 * Declares hotel data operations in the same findAll, create and IgnoreNull update pattern as the
 * other service interfaces; no method here declares a checked exception.
 */
package com.yf.system.base.service;

import com.yf.system.base.chaininfo.Chaininfo;
import com.yf.system.base.city.City;
import com.yf.system.base.guest.Guest;
import com.yf.system.base.hotel.Hotel;
import com.yf.system.base.hotelorder.Hotelorder;
import com.yf.system.base.landmark.Landmark;
import com.yf.system.base.region.Region;

import java.util.List;

/**
 * 酒店服务: 城市、地标、连锁、区域、酒店、酒店订单与入住人.
 */
public interface IHotelService {

	List<City> findAllCity(String where, String orderby, int limit, int offset);

	City createCity(City city);

	int updateCityIgnoreNull(City city);

	List<Landmark> findAllLandmark(String where, String orderby, int limit, int offset);

	Landmark createLandmark(Landmark landmark);

	List<Chaininfo> findAllChaininfo(String where, String orderby, int limit, int offset);

	Chaininfo createChaininfo(Chaininfo chaininfo);

	/**
	 * Region has only a list call, with no create or update.
	 */
	List<Region> findAllRegion(String where, String orderby, int limit, int offset);

	List<Hotel> findAllHotel(String where, String orderby, int limit, int offset);

	Hotel createHotel(Hotel hotel);

	int updateHotelIgnoreNull(Hotel hotel);

	/**
	 * The only fetch by id in this interface, returning a single Hotelorder rather than a list.
	 */
	Hotelorder findHotelorder(long id);

	List<Guest> findAllGuest(String where, String orderby, int limit, int offset);
}
