/*
 * Sums order profits per buying agent, looking up each agent id once per call through the member
 * service.
 */
package com.yf.system.atom.interticket;

import com.yf.system.atom.server.Server;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.orderinfo.Orderinfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeChengInterTicket {

	/**
	 * 订单应分润的代理商及金额: 每个订单的利润 (rebatemoney) 归其购买方代理商 (buyagentid), 同一代理商的合计;
	 * 没有代理商或利润的订单不计.
	 */
	public Map<Customeragent, Float> getAgentroyalty(List<Orderinfo> orders) {
		Map<Long, Customeragent> agents = new HashMap<Long, Customeragent>();
		Map<Customeragent, Float> royalty = new LinkedHashMap<Customeragent, Float>();
		for (Orderinfo order : orders) {
			Long agentid = order.getBuyagentid();
			if (agentid == null || order.getRebatemoney() == null) {
				continue;
			}
			if (!agents.containsKey(agentid)) {
				// A null lookup is stored too, so an unknown id is fetched once and its orders are
				// skipped.
				agents.put(agentid, Server.getInstance().getMemberService().findCustomeragent(agentid));
			}
			Customeragent agent = agents.get(agentid);
			if (agent != null) {
				// Customeragent defines no equals, so the key is the fetched object itself;
				// reusing it from agents makes one id's amounts add up, e.g. 10.5 and 4.5 give
				// 15.0.
				royalty.put(agent, (royalty.containsKey(agent) ? royalty.get(agent) : 0f) + order.getRebatemoney());
			}
		}
		return royalty;
	}
}
