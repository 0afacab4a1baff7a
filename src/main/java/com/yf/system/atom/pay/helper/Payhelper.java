/*
 * Contract for describing a payable order: callers set an order id and then read back its number,
 * price, text, callback URLs, trade type and handler name.
 */
package com.yf.system.atom.pay.helper;

public interface Payhelper {
	public void setType(int type);
	public String getHandleName();
	public void setOrderid(long orderid);
	public String getOrdernumber();
	public float getOrderprice();
	public String getOrderDescription();
	public String getOrdername();
	public String getReturnurl();
	public String getNotifyurl();
	public String getShwourl(); 
	public String getRoyalty_parameters();
	public int getTradetype(); 
	public void setNotifyurl(String url);
}
