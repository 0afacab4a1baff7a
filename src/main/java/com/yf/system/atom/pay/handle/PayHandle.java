package com.yf.system.atom.pay.handle;

/**
 * 支付后执行的业务接口
 */
public interface PayHandle {
	/**
	 * 支付成功后执行的相关业务操作
	 * 
	 * @param ordernumber
	 */
	public void orderHandle(String ordernumber);

}
