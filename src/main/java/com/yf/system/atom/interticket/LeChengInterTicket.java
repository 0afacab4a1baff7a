package com.yf.system.atom.interticket;

import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.orderinfo.Orderinfo;

import java.util.List;
import java.util.Map;

public class LeChengInterTicket {

	public Map<Customeragent, Float> getAgentroyalty(List<Orderinfo> orders) {
		throw new UnsupportedOperationException();
	}
}
