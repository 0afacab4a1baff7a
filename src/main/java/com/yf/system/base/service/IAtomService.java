/*
 * Declares three separate calls; the four String parameters of onlineRecharge carry the same names
 * as the phonetype, cardnum, ordernumber and phonenumber fields of Recharge.
 */
package com.yf.system.base.service;

import com.yf.system.base.train.Train;

/**
 * 接口服务: 短信、手机充值、火车票返佣.
 */
public interface IAtomService {

	boolean sendSms(String[] mobiles, String content, String ordernumber, String type);

	String onlineRecharge(String phonetype, String cardnum, String ordernumber, String phonenumber);

	Train createTrainrebate(Train train);
}
