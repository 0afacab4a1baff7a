package com.yf.system.atom.pay;

import com.yf.system.base.orderinfo.Orderinfo;

public class Pay_function {

	public static Orderinfo getOrderinfobyid(long orderid) {
		throw new UnsupportedOperationException();
	}

	public static String getSplid(Orderinfo orderinfo, long type) {
		throw new UnsupportedOperationException();
	}
}
