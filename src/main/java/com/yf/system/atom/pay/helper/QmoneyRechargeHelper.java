/*
 * Reuses the phone recharge lookup and handler, changing only the product name and trade type.
 */
package com.yf.system.atom.pay.helper;

/**
 * Q币充值订单的支付帮助类: 充值记录同手机充值 (号码为QQ号), 交易类型3.
 */
public class QmoneyRechargeHelper extends MobileRechargeHelper {

	@Override
	public String getOrdername() {
		return "Q币充值" + getRecharge().getPhonenumber() + " " + getRecharge().getCardnum() + "元";
	}

	@Override
	public int getTradetype() {
		return 3;
	}
}
