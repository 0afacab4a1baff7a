/*
 * Loads flight orders and turns one order's agent profit into a split string for the Alipay or
 * Tenpay gateway.
 */
package com.yf.system.atom.pay;

import com.yf.system.atom.interticket.LeChengInterTicket;
import com.yf.system.atom.server.Server;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.orderinfo.Orderinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付公共方法: 取订单, 生成分润参数.
 */
public class Pay_function {

	/**
	 * 按ID取机票订单.
	 */
	public static Orderinfo getOrderinfobyid(long orderid) {
		return Server.getInstance().getAirService().findOrderinfo(orderid);
	}

	/**
	 * 订单的分润参数: 分给订单应分润的代理商 (LeChengInterTicket.getAgentroyalty), 没有账号的不分.
	 * type 0 (支付宝): 支付宝账号^金额(元)^fencheng, 以"|"分隔, 金额为0的不分.
	 * type 1 (财付通): 财付通账号^金额^fencheng, 金额取整元、以分写出, 只分正的金额; 列表后接"@"与整元总额,
	 * 如 1234500^1500^fencheng@15.
	 */
	public static String getSplid(Orderinfo orderinfo, long type) {
		List<Orderinfo> orders = new ArrayList<Orderinfo>();
		orders.add(orderinfo);
		StringBuilder sb = new StringBuilder();
		long total = 0;
		for (Map.Entry<Customeragent, Float> entry : new LeChengInterTicket().getAgentroyalty(orders).entrySet()) {
			// Any type other than 0 takes the Tenpay path; with a single order the map holds at
			// most one agent, so at most one segment is written.
			String account = type == 0 ? entry.getKey().getAlipayaccount() : entry.getKey().getTenpayaccount();
			long yuan = Math.round(entry.getValue());
			if (account == null || account.length() == 0 || (type == 0 ? entry.getValue() == 0 : yuan <= 0)) {
				continue;
			}
			// Alipay rounds to cents, e.g. 12.5 is written 12.5; Tenpay writes whole yuan as
			// cents, e.g. 14.6 rounds to 15, is written 1500 and adds 15 to the total. For type 0
			// only exactly zero is skipped.
			String money = type == 0 ? String.valueOf(Math.round(entry.getValue() * 100) / 100.0) : String.valueOf(yuan * 100);
			sb.append((sb.length() > 0 ? "|" : "") + account + "^" + money + "^fencheng");
			total += yuan;
		}
		return type == 0 ? sb.toString() : sb + "@" + total;
	}
}
