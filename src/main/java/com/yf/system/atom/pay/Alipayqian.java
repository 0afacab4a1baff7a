/*
 * Redirects the browser to the Alipay gateway for the sign_protocol_with_partner service.
 * Payment.CreateUrlqian builds and signs the URL with MD5 from AlipayConfig's charset, partner ID
 * and key, passing an empty email. No request parameters are read, and GET and POST behave the
 * same.
 */
package com.yf.system.atom.pay;

import com.alipay.config.AlipayConfig;
import com.alipay.util.UtilDate;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *功能说明    :签订接口
 */
public class Alipayqian extends HttpServlet implements Servlet{

	static final long serialVersionUID = 1L;
	protected void doGet(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException{
		new UtilDate();
		String paygateway = "https://www.alipay.com/cooperate/gateway.do?";//支付接口
		String service = "sign_protocol_with_partner";//签约协议
		String sign_type ="MD5";
		String input_charset =AlipayConfig.CharSet;//字符集
		String partner =AlipayConfig.partnerID;//合作伙伴ID
		String key = AlipayConfig.key;//商户密钥串
		String email = "";//提交账号
		
		//签订参数传递
		String ItemUrl=com.alipay.util.Payment.CreateUrlqian(paygateway,input_charset,service,partner,sign_type,email,key);
		
		// The redirect is the whole response; nothing is stored or logged.
		response.sendRedirect(ItemUrl);
	}

	protected void doPost(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException{
		doGet(request, response);
	}
}
