/*
 * Servlet that sends the user to an Alipay contract query for the account named in the
 * alipayusername parameter. It takes charset, partner id and key from AlipayConfig, fixes the
 * service to query_customer_protocol with MD5 signing, and passes these with the email to
 * Payment.CreateUrlqianSeach, redirecting the browser to the URL returned. POST requests take the
 * same path.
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
 * 签约查询
 *
 */
public class AlipaySeach extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		UtilDate utilDate = new UtilDate();

		String paygateway = "https://mapi.alipay.com/gateway.do?";
		String service = "query_customer_protocol";
		String sign_type = "MD5";

		String input_charset = AlipayConfig.CharSet;// 字符集，可选
		String partner = AlipayConfig.partnerID;// 合作者ID，必选
		String key = AlipayConfig.key;// 安全校验码

		// The value is re-read as UTF-8 from its ISO8859-1 bytes; a missing alipayusername throws
		// NullPointerException before any redirect.
		String email = new String(request.getParameter("alipayusername").getBytes("ISO8859-1"), "UTF-8");;  
		System.out.println("email:"+email);
		String biz_type="10004"; //业务类型
		String sign = "";

		String[] Sortedstr = new String[] {

		"service=query_customer_protocol", 
		"partner=" + partner, 
		"_input_charset="+ input_charset, 
		"biz_type="+biz_type

		};

		String ItemUrl = com.alipay.util.Payment.CreateUrlqianSeach(paygateway, input_charset, service,
				partner,
				sign_type,
				email,
				key);
		response.sendRedirect(ItemUrl);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}
}
