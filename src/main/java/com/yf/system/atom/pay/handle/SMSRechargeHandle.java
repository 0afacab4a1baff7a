/*
 * Handles an SMS-recharge payment notice; the empty body changes nothing.
 */
package com.yf.system.atom.pay.handle;

/**
 * 
 * 短信充值业务处理
 */
public class SMSRechargeHandle implements PayHandle {

    @Override
    public void orderHandle(String ordernumber) {
    }


}
