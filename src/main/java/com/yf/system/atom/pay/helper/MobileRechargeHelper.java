/*
 * Describes a phone recharge to the payment flow, loading its recharge row by orderid on first use
 * and naming MobilRechargeHandle as the handler run after payment.
 */
package com.yf.system.atom.pay.helper;

import com.yf.system.atom.pay.handle.MobilRechargeHandle;
import com.yf.system.atom.server.Server;
import com.yf.system.base.recharge.Recharge;

/**
 * 手机充值订单的支付帮助类: 订单ID为充值记录的ID, 金额为充值面额 (cardnum), 交易类型2.
 */
public class MobileRechargeHelper extends Payframework implements Payhelper {

	private Recharge recharge;

	protected Recharge getRecharge() {
		// Loaded once per instance, so orderid must be set before the first getter; an id with no
		// row makes get(0) throw.
		if (recharge == null) {
			recharge = Server.getInstance().getMemberService().findAllRecharge(" WHERE ID=" + orderid, "", -1, 0).get(0);
		}
		return recharge;
	}

	@Override
	public String getHandleName() {
		return MobilRechargeHandle.class.getSimpleName();
	}

	@Override
	public String getOrderDescription() {
		return "充值信息：" + getOrdername();
	}

	@Override
	public String getOrdername() {
		return "手机充值" + getRecharge().getPhonenumber() + " " + getRecharge().getCardnum() + "元";
	}

	@Override
	public String getOrdernumber() {
		return getRecharge().getOrdernumber();
	}

	@Override
	public float getOrderprice() {
		// cardnum must parse as a number, e.g. "50" gives 50.0.
		return Float.parseFloat(getRecharge().getCardnum());
	}

	@Override
	public String getRoyalty_parameters() {
		return null;
	}

	@Override
	public String getShwourl() {
		return null;
	}

	@Override
	public int getTradetype() {
		return 2;
	}
}
