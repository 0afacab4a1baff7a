/*
 * Holds merchant account settings, the character set and the MD5 signing choice as public static
 * fields that are not final, so other code reads them directly and any assignment changes them for
 * the whole JVM.
 */
package com.alipay.config;

/**
 * 类名：AlipayConfig 
 * 功能：基础配置类 
 * 详细：设置帐户有关信息 
 */

public class AlipayConfig
{
	// 合作身份者ID，以2088开头由16位纯数字组成的字符串
	public static String partnerID = "YOUR_PARTNER_ID";

	// 交易安全检验码，由数字和字母组成的32位字符串
	public static String key = "YOUR_KEY";

	// 签约支付宝账号或卖家支付宝帐户
	public static String sellerEmail = "pay@merchant.example";

	// 字符编码格式
	public static String CharSet = "UTF-8";

	// 签名方式 不需修改
	public static String sign_type = "MD5";

	// 防钓鱼时间戳
	public static String antiphishing = "0";
	
	//商家团体交易通知地址邮箱
	public static String splitEmail = "split@merchant.example";
	
	public static int split = 100;
}
