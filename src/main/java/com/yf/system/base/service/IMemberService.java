/*
 * Declares member data operations. createTraderecord is the only method that declares
 * SQLException, and excuteCustomeragentBySql takes a whole SQL statement and returns an int.
 */
package com.yf.system.base.service;

import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.customeruser.Customeruser;
import com.yf.system.base.recharge.Recharge;
import com.yf.system.base.traderecord.Traderecord;

import java.sql.SQLException;
import java.util.List;

/**
 * 会员服务: 代理商、用户、交易记录、充值.
 */
public interface IMemberService {

	List<Customeragent> findAllCustomeragent(String where, String orderby, int limit, int offset);

	Customeragent findCustomeragent(long id);

	int excuteCustomeragentBySql(String sql);

	List<Customeruser> findAllCustomeruser(String where, String orderby, int limit, int offset);

	Traderecord createTraderecord(Traderecord traderecord) throws SQLException;

	List<Traderecord> findAllTraderecord(String where, String orderby, int limit, int offset);

	List<Recharge> findAllRecharge(String where, String orderby, int limit, int offset);

	/**
	 * Returns an int and takes the same Recharge type that findAllRecharge lists.
	 */
	int updateRechargeIgnoreNull(Recharge recharge);
}
