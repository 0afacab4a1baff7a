/*
 * Holds partner IDs, check keys and a seller account for three payment setups, plus a return page
 * URL, as public static fields that are not final and that other code reads directly.
 */
package com.solbelio.config;

public class BillpayConfig {
	//degbi款合作者身份ID
	public static String partnerID	="YOUR_PARTNER_ID";
	//degbi款交易校验码key
	public static String key		="YOUR_KEY";
	//degbi款卖家账号
	public static String sellerEmail="seller@merchant.example";
	//dcard款合作者身份ID
	public static String partnerID2	="YOUR_PARTNER_ID2";
	//dcard款交易校验码key
	public static String key2		="YOUR_KEY2";
	//快速充退款合作者身份ID
	public static String partnerIDback	="YOUR_PARTNER_ID_BACK";
	//快速充退款交易校验码key
	public static String keyback		="YOUR_KEY_BACK";
	//返回页面地址
	public static String redirecturl	="http://localhost:80/interface/billpay/backshow.jsp";
	
}
