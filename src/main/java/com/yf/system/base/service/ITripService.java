/*
 * Declares create calls for all six entity types it imports, list calls for four of them, one
 * IgnoreNull update for Spotmes, and excuteSpotticketBySql, which returns an int for a raw SQL
 * string.
 */
package com.yf.system.base.service;

import com.yf.system.base.qzchanpin.Qzchanpin;
import com.yf.system.base.qzchanpininfo.Qzchanpininfo;
import com.yf.system.base.qzguojia.Qzguojia;
import com.yf.system.base.spotmes.Spotmes;
import com.yf.system.base.spotticket.Spotticket;
import com.yf.system.base.spotticketcity.Spotticketcity;

import java.util.List;

/**
 * 旅游服务: 景点城市、景点、门票、签证.
 */
public interface ITripService {

	List<Spotticketcity> findAllSpotticketcity(String where, String orderby, int limit, int offset);

	Spotticketcity createSpotticketcity(Spotticketcity spotticketcity);

	List<Spotmes> findAllSpotmes(String where, String orderby, int limit, int offset);

	Spotmes createSpotmes(Spotmes spotmes);

	int updateSpotmesIgnoreNull(Spotmes spotmes);

	/**
	 * Spotticket has a create call and a SQL execute call but no list call.
	 */
	Spotticket createSpotticket(Spotticket spotticket);

	int excuteSpotticketBySql(String sql);

	List<Qzguojia> findAllQzguojia(String where, String orderby, int limit, int offset);

	Qzguojia createQzguojia(Qzguojia qzguojia);

	List<Qzchanpin> findAllQzchanpin(String where, String orderby, int limit, int offset);

	Qzchanpin createQzchanpin(Qzchanpin qzchanpin);

	/**
	 * Create only; no method lists Qzchanpininfo.
	 */
	Qzchanpininfo createQzchanpininfo(Qzchanpininfo qzchanpininfo);
}
