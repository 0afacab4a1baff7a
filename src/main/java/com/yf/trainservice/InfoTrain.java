/*
 * Servlet that looks up one train by its code and date and returns GB2312 XML. It checks the train
 * code first, then the date, then the agent code, which must equal a fixed string. The first
 * failed check writes an OTResponse error with Code 0 and iCount -1 and returns. Otherwise it GETs
 * the remote InfoTrain.Asp endpoint, replaces one fixed digit string in the reply, and writes the
 * result out.
 */
package com.yf.trainservice;

import com.yf.system.atom.interticket.HttpClient;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InfoTrain extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// 设置响应内容类型
		response.setContentType("text/xml;charset=GB2312");
		PrintWriter out = response.getWriter();
		// 实际的逻辑是在这里
		String sDate = "";
		if (request.getParameter("sDate") != null) {
			sDate = request.getParameter("sDate");
		}
		String TrainCode = "";
		if (request.getParameter("TrainCode") != null) {
			TrainCode = request.getParameter("TrainCode");
		}
		String AgentCode = "";
		if (request.getParameter("AgentCode") != null) {
			AgentCode = request.getParameter("AgentCode");
		}
		// The date is escaped before any check because each error response echoes it. For example,
		// "x&y" is written as "x&amp;y".
		String sDateXml = escapeXml(sDate);
		// These checks run in a different order from the city-based servlets. A request missing
		// both TrainCode and AgentCode reports only the missing train code.
		if (TrainCode.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>YPTrain</SType><Code>0</Code><ErrInfo>车次为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if (sDate.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>YPTrain</SType><Code>0</Code><ErrInfo>出发日期为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if (AgentCode.isEmpty()) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>YPTrain</SType><Code>0</Code><ErrInfo>代理编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		} else if (!AgentCode.equals("Agent_ytp_001")) {
			out.print("<?xml version='1.0' encoding='gb2312'?><OTResponse><Sdate>" + sDateXml + "</Sdate><SType>YPTrain</SType><Code>0</Code><ErrInfo>代理编号错误</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		// TrainCode is sent as received, with no ISO-8859-1 to GB2312 re-decoding, and only
		// percent-encoded in GB2312.
		String url = "http://webservice.soukd.com/InfoTrain.Asp?TrainCode=" + URLEncoder.encode(TrainCode, "GB2312") + "&sDate=" + URLEncoder.encode(sDate, "GB2312") + "&UserID=demo_user&CheckCode=YOUR_CHECK_CODE";
		String outstr = HttpClient.httpget(url, "GB2312");
		// String.replace changes every literal occurrence, not a regex match. A reply that lacks
		// the string passes through unchanged.
		outstr = outstr.replace("5733091", "1193367");
		out.print(outstr);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// POST requests go through the same path as GET.
		this.doGet(request, response);
	}

	/**
	 * Escapes the five XML special characters, e.g. "x&y" becomes "x&amp;y". The input must not be
	 * null.
	 */
	private static String escapeXml(String s) {
		// The capacity is only a starting size, and escaping "&" appends five characters in place
		// of one.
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
