/*
 * Checks a username and password and replies in XML with the user's id and agent code. The client
 * IP is taken from proxy headers or the remote address and is logged with the username, with the
 * password masked. Empty or over-long fields are rejected first. The user is then looked up by
 * login name or mobile number, and the MD5 of the given password is compared with the stored
 * value. Each failure returns an ERR reply with iCount -1.
 */
package com.yf.ticketapi;

import com.yf.system.atom.component.CacheBaseData;
import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.server.Server;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.customeruser.Customeruser;
import com.yf.system.base.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Login extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	private CacheBaseData cachebasedata = new CacheBaseData();

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = response.getWriter();

		// A missing parameter becomes an empty string, so the empty checks below also cover absent
		// fields.
		String username = "";
		if (request.getParameter("username") != null) {
			username = request.getParameter("username");
		}

		String password = "";
		if (request.getParameter("password") != null) {
			password = request.getParameter("password");
		}

		System.out.println("username:" + username + ",password:" + "******");
		
		
		// 获取客户Ip地址

		String ip = request.getHeader("x-forwarded-for");
		// Headers are tried in order: x-forwarded-for, then Proxy-Client-IP, then
		// WL-Proxy-Client-IP, and finally the socket's remote address. An empty value or "unknown"
		// counts as missing. A comma-separated x-forwarded-for list is kept whole.
		if (ip == null || ip.length() == 0
				|| "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0
				|| "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("WL-Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0
				|| "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr();
		}

		// The password is never written to the log, only asterisks.
		WriteLog.write("机票接口账号登陆", "参数:" + username + "-" + "******"+"-"+",请求IP:"+ip);

		if (username.equals("")) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?>" +
							"<OTResponse><Sdate></Sdate><SType>Login</SType><Code>ERR</Code>" +
							"<ErrInfo>用户名为空!</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		// Both fields must be 1 to 16 characters; anything longer is rejected before any lookup.
		if (username.length() > 16) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?>" +
							"<OTResponse><Sdate></Sdate><SType>Login</SType><Code>ERR</Code>" +
							"<ErrInfo>用户名格式错误!</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		if (password.equals("")) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?>" +
						"<OTResponse><Sdate></Sdate><SType>Login</SType><Code>ERR</Code>" +
						"<ErrInfo>密码为空!</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		if (password.length() > 16) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?>" +
							"<OTResponse><Sdate></Sdate><SType>Login</SType><Code>ERR</Code>" +
						"<ErrInfo>密码格式错误!</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		// Doubled quotes keep the name inside the SQL literal. The same value is matched against
		// both the login name and the mobile number, so either one can be used to log in. Only the
		// first returned row is used.
		String safeUsername = username.replace("'", "''");
		List<Customeruser> list = Server.getInstance().getMemberService().findAllCustomeruser(
						" where 1=1 and (C_LOGINNAME = '" + safeUsername + "' OR "+"C_MOBILE"+" ='"+safeUsername+"')", 
						"", 1, 0);

		if (list.isEmpty()) {
			out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate></Sdate><SType>Login</SType><Code>ERR</Code><ErrInfo>密用户名或者密码错误!</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		} else {
			try {
				// The stored password is compared with the MD5 digest from Util. An unknown user
				// and a wrong password get the same message.
				if (Util.MD5(password).equals(list.get(0).getLogpassword())) {
					//正确
				} else {
					out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate></Sdate><SType>Login</SType><Code>ERR</Code><ErrInfo>密用户名或者密码错误!</ErrInfo><iCount>-1</iCount></OTResponse>");
					return;
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		// The agent is fetched by the user's agent id, and its code is returned so the client can
		// send it as AgentCode to the other endpoints.
		Customeragent customeragent = Server.getInstance()
				.getMemberService().findCustomeragent(list.get(0).getAgentid());
	
		out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate></Sdate><SType>Login</SType><Code>OK</Code><ErrInfo>登陆成功!</ErrInfo><iCount>-1</iCount><userid>"
						+ list.get(0).getId()
						+ "</userid><AgentCode>"
						+ customeragent.getCode()
						+ "</AgentCode></OTResponse>");

	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

	/**
	 * Same date arithmetic as in the search servlet: yyyy-MM-dd plus intDay days. It returns an
	 * empty string when parsing fails.
	 */
	public String GetDate(String time, int intDay) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strReturn = "";

		try {
			Date date = sdf.parse(time);
			java.util.Calendar cd = Calendar.getInstance();
			cd.setTime(date);
			cd.add(Calendar.DAY_OF_MONTH, intDay);
			date = cd.getTime();

			strReturn = sdf.format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strReturn;
	}

}
