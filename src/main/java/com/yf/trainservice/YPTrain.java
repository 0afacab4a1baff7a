/*
 * Servlet that answers a train query between two cities on a date, returning GB2312 XML, and
 * forwards valid requests to the remote YPTrain.Asp endpoint. The agent code must equal one fixed
 * string, and the from-city, to-city and date must be non-empty. These are checked in that order,
 * and the first failure returns an OTResponse with Code 0 and iCount -1. Valid city names are
 * re-decoded from ISO-8859-1 bytes into GB2312 before being percent-encoded. The remote reply has
 * one fixed digit string replaced and is then written out.
 */
package com.yf.trainservice;

import com.yf.system.atom.interticket.HttpClient;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class YPTrain extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	/**
	 * Missing parameters become "", so each check is a plain isEmpty. With an empty agent code,
	 * only the empty-agent error is returned, whatever else is missing.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// 设置响应内容类型
		response.setContentType("text/xml;charset=GB2312");
		PrintWriter out = response.getWriter();
		// 实际的逻辑是在这里
		String queryStr = request.getQueryString();
		String AgentCode = "";
		if (request.getParameter("AgentCode") != null) {
			AgentCode = request.getParameter("AgentCode");
		}
		String FromCity = "";
		if (request.getParameter("FromCity") != null) {
			FromCity = request.getParameter("FromCity");
		}
		String ToCity = "";
		if (request.getParameter("ToCity") != null) {
			ToCity = request.getParameter("ToCity");
		}
		System.out.println("FromCity:" + FromCity + ",ToCity:" + ToCity);
		String sDate = "";
		if (request.getParameter("sDate") != null) {
			sDate = request.getParameter("sDate");
		}
		// The date is escaped once because every error body echoes it. For example, "\"" is
		// written as "&quot;".
		String sDateXml = escapeXml(sDate);
		if (AgentCode.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>YPTrain</SType><Code>0</Code><ErrInfo>代理编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		} else if (!AgentCode.equals("Agent_ytp_001")) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>YPTrain</SType><Code>0</Code><ErrInfo>代理编号错误</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if (FromCity.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>YPTrain</SType><Code>0</Code><ErrInfo>出发城市为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if (ToCity.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>YPTrain</SType><Code>0</Code><ErrInfo>到达城市为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if (sDate.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>YPTrain</SType><Code>0</Code><ErrInfo>出发日期为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		try {
			// This turns text the container decoded byte-for-byte as ISO-8859-1 back into GB2312
			// characters. If either charset is unsupported, the values stay as received.
			FromCity = new String(FromCity.getBytes("ISO-8859-1"), "GB2312");
			ToCity = new String(ToCity.getBytes("ISO-8859-1"), "GB2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Together with the earlier log line, this prints the city names both before and after
		// re-decoding.
		System.out.println("FromCity:" + FromCity + ",ToCity:" + ToCity);
		// Each parameter is percent-encoded from its GB2312 bytes.
		String url = "http://webservice.soukd.com/YPTrain.Asp?FromCity=" + URLEncoder.encode(FromCity, "GB2312") + "&ToCity=" + URLEncoder.encode(ToCity, "GB2312") + "&sDate=" + URLEncoder.encode(sDate, "GB2312")
				+ "&UserID=demo_user&CheckCode=YOUR_CHECK_CODE";
		String outstr = HttpClient.httpget(url, "GB2312");
		// All literal occurrences are replaced, not regex matches, and a reply without the string
		// is left unchanged.
		outstr = outstr.replace("5733091", "1193367");
		out.print(outstr);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// POST shares the GET logic.
		this.doGet(request, response);
	}

	/**
	 * Escapes the five XML special characters, e.g. "\"" becomes "&quot;". The input must not be
	 * null.
	 */
	private static String escapeXml(String s) {
		// The initial capacity equals the input length, and the builder expands when a character
		// becomes an entity.
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
