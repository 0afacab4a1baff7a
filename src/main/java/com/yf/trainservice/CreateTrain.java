/*
 * Servlet that answers a train query between two cities on a date, returning GB2312 XML. It reads
 * request parameters and checks them in a fixed order: agent code first, then from-city, to-city
 * and date. The first failed check writes an OTResponse with Code 0 and iCount -1 and returns.
 * When all checks pass, the two city names are re-decoded and sent as a GET to the remote
 * SKTrain.Asp endpoint. The text that comes back is written to the client unchanged.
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

/**
 * 跟车次相关的方法
 */
public class CreateTrain  extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	/**
	 * Missing parameters become "", so every later check is an isEmpty test and never a null test.
	 * Because of the order, a request with an empty AgentCode and an empty FromCity gets only the
	 * empty-agent message.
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
		String TrainCode = "";
		if (request.getParameter("TrainCode") != null) {
			TrainCode = request.getParameter("TrainCode");
		}
		String IdType = "";
		if (request.getParameter("IdType") != null) {
			IdType = request.getParameter("IdType");
		}
		String IdNumber = "";
		if (request.getParameter("IdNumber") != null) {
			IdNumber = request.getParameter("IdNumber");
		}
		String PassType = "";
		if (request.getParameter("PassType") != null) {
			PassType = request.getParameter("PassType");
		}
		// sDate is escaped once, before the checks, because every error response embeds it. For
		// example, "a<b" is written as "a&lt;b", and a missing date gives an empty Sdate element.
		String sDateXml = escapeXml(sDate);
		if (AgentCode.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>CreateTrain</SType><Code>0</Code><ErrInfo>代理编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		} else if (!AgentCode.equals("Agent_ytp_001")) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>CreateTrain</SType><Code>0</Code><ErrInfo>代理编号错误</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if (FromCity.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>CreateTrain</SType><Code>0</Code><ErrInfo>出发城市为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if (ToCity.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>CreateTrain</SType><Code>0</Code><ErrInfo>到达城市为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if (sDate.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>CreateTrain</SType><Code>0</Code><ErrInfo>出发日期为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		try {
			// Taking the ISO-8859-1 bytes and reading them as GB2312 recovers GB2312 text when the
			// container decoded the raw bytes byte-for-byte as ISO-8859-1. It runs after the
			// emptiness checks, and an empty value stays empty. If the charset is unsupported, the
			// original values are kept.
			FromCity = new String(FromCity.getBytes("ISO-8859-1"), "GB2312");
			ToCity = new String(ToCity.getBytes("ISO-8859-1"), "GB2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Each value is percent-encoded from its GB2312 bytes, so a Chinese city name becomes two
		// %XX pairs per character.
		String url = "http://webservice.soukd.com/SKTrain.Asp?FromCity=" + URLEncoder.encode(FromCity, "GB2312") + "&ToCity=" + URLEncoder.encode(ToCity, "GB2312") + "&sDate=" + URLEncoder.encode(sDate, "GB2312") + "&UserID=demo_user2&CheckCode=YOUR_CHECK_CODE";
		String outstr = HttpClient.httpget(url, "GB2312");
		out.print(outstr);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// POST is handled exactly like GET. getParameter reads form fields as well as query
		// parameters.
		this.doGet(request, response);
	}

	/**
	 * Escapes the five XML special characters, e.g. "a<b" becomes "a&lt;b". The input must not be
	 * null; callers pass "" when a value is absent.
	 */
	private static String escapeXml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		// The builder starts at the input length and grows when a character expands into an entity
		// of up to six characters.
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
