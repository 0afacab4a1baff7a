/*
 * Describes an SMS recharge payment by giving only its handler's simple class name and trade type
 * 8, while order number, name, description, price, show URL and royalty parameters stay null or
 * zero.
 */
package com.yf.system.atom.pay.helper;

import com.yf.system.atom.pay.handle.SMSRechargeHandle;

public class SMSRechargeHelper extends Payframework implements Payhelper {

	@Override
	public String getHandleName() {
		return SMSRechargeHandle.class.getSimpleName();
	}

	@Override
	public String getOrderDescription() {
		return null;
	}

	@Override
	public String getOrdername() {
		return null;
	}

	@Override
	public String getOrdernumber() {
		return null;
	}

	@Override
	public float getOrderprice() {
		return 0;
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
		return 8;
	}

	
	
}
