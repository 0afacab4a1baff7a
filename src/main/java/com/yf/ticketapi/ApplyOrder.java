/*
 * Handles a partner request to apply for a refund (ApplyType 4) or a flight change (ApplyType 13)
 * on an existing air order, answering with a one-line XML OTResponse. Each check writes an ERR
 * response and returns, in this order: required parameters, enabled agent, order found, ownership,
 * order state, bound IP, ID numbers, the service switch and, for changes, the new flight fields.
 * Only after every check passes does it mark all passengers of the order, add an order log record
 * and move the order status to the apply type.
 */
package com.yf.ticketapi;

import com.yf.system.atom.server.Server;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.orderinfo.Orderinfo;
import com.yf.system.base.orderinforc.Orderinforc;
import com.yf.system.base.sysconfig.Sysconfig;

import org.apache.commons.lang.StringEscapeUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//订单申请

public class ApplyOrder extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	public ApplyOrder() {
		super();
	}

	/**
	 * Each early exit prints exactly one XML document and returns, so exactly one response body is
	 * written per request. Parameters missing from the request default to "" before they are
	 * checked.
	 */
	protected void doGet(javax.servlet.http.HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = response.getWriter();

		String QueryString = request.getQueryString();
		// A missing query string is turned into "" so the decode and the split below get a string
		// to work on.
		QueryString = URLDecoder.decode(QueryString == null ? "" : QueryString);
		System.out.println("QueryString:" + QueryString);

		String AgentCode = "";
		if (request.getParameter("AgentCode") != null) {
			AgentCode = request.getParameter("AgentCode");
		}

		String OrderID = "";
		if (request.getParameter("OrderID") != null) {
			OrderID = request.getParameter("OrderID");
		}

		String TicketNO = "";
		if (request.getParameter("TicketNO") != null) {
			TicketNO = request.getParameter("TicketNO");
		}
		String ApplyDesc = request.getParameter("ApplyDesc") == null ? "" : request.getParameter("ApplyDesc");

		// Any decoded query pair containing "ApplyDesc" replaces the parameter value, and the last
		// such pair wins. Splitting with limit 2 keeps later '=' signs, so "ApplyDesc=a=b" yields
		// "a=b". A value sent only in a POST body is not in the query string and keeps the
		// getParameter result.
		String QueryStrings[] = QueryString.split("&");
		for (int i = 0; i < QueryStrings.length; i++) {
			if (QueryStrings[i].indexOf("ApplyDesc") != -1) {
				ApplyDesc = QueryStrings[i].split("=", 2)[1];
			}
		}
		System.out.println("ApplyDesc:" + ApplyDesc);

		String ApplyType = "";
		if (request.getParameter("ApplyType") != null) {
			ApplyType = request.getParameter("ApplyType");
		}

		if (OrderID == "") {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>ApplyOrder</SType><Code>ERR</Code><ErrInfo>订单编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if (TicketNO == "") {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>ApplyOrder</SType><Code>ERR</Code><ErrInfo>票号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if (ApplyType == "") {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>ApplyOrder</SType><Code>ERR</Code><ErrInfo>申请类型为空!</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		// Only "4" and "13" get past this point, which is why Integer.parseInt(ApplyType) near the
		// end cannot fail.
		if (!ApplyType.equals("4") && !ApplyType.equals("13")) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>ApplyOrder</SType><Code>ERR</Code><ErrInfo>申请类型错误!退票为4  改签为13</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		// Maps the apply type to the passenger state written later: refund "4" gives state 4,
		// change "13" gives state 6.
		String passstate = "4";
		if (ApplyType.equals("4")) {
			passstate = "4";
		}
		if (ApplyType.equals("13")) {
			passstate = "6";
		}

		if (AgentCode == "") {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>ApplyOrder</SType><Code>ERR</Code><ErrInfo>代理编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		// Only enabled agents whose code matches exactly are found. Single quotes are doubled so
		// the code stays inside the SQL literal, and the first row by ID is used from here on.
		List<Customeragent> listagent = Server
				.getInstance()
				.getMemberService()
				.findAllCustomeragent(" WHERE 1=1 AND C_AGENTISENABLE =1 and C_CODE ='"+ AgentCode.replace("'", "''") + "'", " ORDER BY ID ", -1, 0);
		if (listagent.size() == 0) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>ApplyOrder</SType><Code>ERR</Code><ErrInfo>代理编号错误</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		// A non-numeric OrderID makes Long.parseLong throw NumberFormatException, which leaves
		// doGet without any XML being written.
		Orderinfo orderinfo = Server.getInstance().getAirService()
				.findOrderinfo(Long.parseLong(OrderID));
		if (orderinfo == null) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>CreateOrder</SType><Code>ERR</Code><ErrInfo>订单编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		// The order must have been bought by the agent found above, so one agent cannot apply on
		// another agent's order.
		if (orderinfo.getBuyagentid() != listagent.get(0).getId()) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>CreateOrder</SType><Code>ERR</Code><ErrInfo>该订单不归你所有!!!</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		// Only orders in status 3 are accepted. A successful apply sets the status to 4 or 13 at
		// the end, so a repeated request for the same order stops here.
		if (orderinfo.getOrderstatus() != 3) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>CreateOrder</SType><Code>ERR</Code><ErrInfo>该订单正在处理当中!请稍后在试,或者联系平台!!!</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		Server
				.getInstance()
				.getAirService()
				.findAllSegmentinfo(" WHERE 1=1 AND C_ORDERID =" + orderinfo.getId(), " ORDER BY ID ", -1, 0);
		Server
				.getInstance()
				.getAirService()
				.findAllPassenger(" WHERE 1=1 AND C_ORDERID ="
						+ orderinfo.getId(), " ORDER BY ID ", -1, 0);

		// Every agent code except CX10528 must call from a bound IP. The remote address is used
		// first, and the proxy headers are read only when it is empty or "unknown".
		if (!AgentCode.equals("CX10528")) {
			String ip = request.getRemoteAddr();
			if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
				ip = request.getHeader("Proxy-Client-IP");
			}
			if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
				ip = request.getHeader("WL-Proxy-Client-IP");
			}
			if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
				ip = request.getRemoteAddr();
			}
			System.out.println("请求IP:" + ip);

			// The agent's Website field holds the bound IP list, and an empty field rejects the
			// call.
			if (listagent.get(0).getWebsite() == null|| listagent.get(0).getWebsite() == "") {
				out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO></TicketNO><SType>CreateOrder</SType><Code>ERR</Code><ErrInfo>未绑定IP</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
			} else {
				// The list is split on runs of whitespace, commas, semicolons or pipes, so "A,
				// B|C" gives the three entries A, B and C. The trimmed caller IP must equal one
				// entry exactly.
				if (!Arrays.asList(listagent.get(0).getWebsite().split("[\\s,;|]+")).contains(ip.trim())) {
					out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO></TicketNO><SType>CreateOrder</SType><Code>ERR</Code><ErrInfo>绑定IP:"
									+ ip + "</ErrInfo><iCount>-1</iCount></OTResponse>");
					return;
				}
			}
		}


		String IdNo = "";
		if (request.getParameter("IdNo") != null) {
			IdNo = request.getParameter("IdNo");
		}


		// The ID numbers are required but only go into the log text. They do not limit which
		// passengers are updated.
		if (IdNo == "") {
			out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>ApplyOrder</SType><Code>ERR</Code><ErrInfo>证件号码不能为空!多人用,分割!!!</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}


		// The service is off unless the openchunqiu config row exists and its value is not
		// "close", so a missing row also rejects the request.
		String isopen = "close";
		List<Sysconfig> listsys = Server.getInstance().getSystemService()
				.findAllSysconfig(" WHERE 1=1 AND C_NAME ='openchunqiu'", " ORDER BY ID ", -1, 0);
		if (listsys != null && listsys.size() > 0) {
			isopen = listsys.get(0).getValue();
		}
		if (isopen.equals("close")) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ "</TicketNO><SType>SearchAirLen</SType><Code>ERR</Code><ErrInfo>供应商已经下班,工作时间:09:00-18:00</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		String zratevalue ="1";
		List<Sysconfig> listsys2 = Server.getInstance().getSystemService()
				.findAllSysconfig(" WHERE 1=1 AND C_NAME ='JIEKOUZRATE'", " ORDER BY ID ", -1, 0);
		if (listsys2 != null && listsys2.size() > 0) {
			 zratevalue = listsys2.get(0).getValue();
		}
		// The change path also requires a new date, a flight number of at most 6 characters
		// ("9C1234" is exactly 6) and a cabin code of at most 2 characters ("C1" passes, "C12"
		// fails).
		if (ApplyType.equals("13")) {
			String newday = "";
			if (request.getParameter("newday") != null) {
				newday = request.getParameter("newday");
			}
			String newairno = "";
			if (request.getParameter("newairno") != null) {
				newairno = request.getParameter("newairno");
			}
			String newcabincode = "";
			if (request.getParameter("newcabincode") != null) {
				newcabincode = request.getParameter("newcabincode");
			}

			if (newday == "") {
				out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"+ StringEscapeUtils.escapeXml(TicketNO)+ "</TicketNO><SType>ApplyOrder</SType><Code>ERR</Code><ErrInfo>申请改签日期为空或者格式错误!例如:2015-08-08</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
			}
			if (newairno == "" || newairno.length() > 6) {
				out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"+ StringEscapeUtils.escapeXml(TicketNO)+ "</TicketNO><SType>ApplyOrder</SType><Code>ERR</Code><ErrInfo>申请改签航班号为空或者格式错误!例如:9C1234</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
			}
			if (newcabincode == "" || newcabincode.length() > 2) {
				out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"+ StringEscapeUtils.escapeXml(TicketNO)+ "</TicketNO><SType>ApplyOrder</SType><Code>ERR</Code><ErrInfo>申请改签仓位代码为空或者格式错误!例如:Y,C1</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
			}
			// Every passenger row of the order gets the new state and change fields. The values go
			// through sqlLiteral so quotes inside them stay inside the SQL literals.
			String sql = " update T_PASSENGER set C_STATE ="+passstate+","
					+ "C_CHANGECABIN" + "=" + sqlLiteral(newcabincode) + ","
					+ "C_CHANGEDATE" + "=" + sqlLiteral(newday) + ","
					+ "C_CHANGEFLIGHT" + "=" + sqlLiteral(newairno) + "  where "
					+ "C_ORDERID" + " =" + orderinfo.getId();

			Server.getInstance().getSystemService().findMapResultBySql(sql, null);
			Orderinforc orderinforc = new Orderinforc();
			orderinforc.setCustomeruserid(-1L);
			orderinforc.setOrderinfoid(orderinfo.getId());
			orderinforc.setCreatetime(new Timestamp(System.currentTimeMillis()));
			// The log text records the ticket number, the description, the requested change and
			// the ID numbers for whoever processes the application.
			orderinforc.setContent("接口申请改签-"
							+ "票号:"
							+ StringEscapeUtils.escapeXml(TicketNO)
							+ ",备注:"
							+ ApplyDesc
							+ ",改签到"
							+ newday
							+ ",航班"
							+ newairno
							+ ",仓位:"
							+ newcabincode
							+ ",申请乘机人的证件号:"
							+ IdNo);
			orderinforc.setSuouserid(1L);
			orderinforc.setCustomeruserid(-1L);
			// A failed log insert is only printed. The order status update and the OK response
			// still follow.
			try {
				Server.getInstance().getAirService().createOrderinforc(orderinforc);
			} catch (SQLException e) {
				e.printStackTrace();
			}

		} else {
			
			// The refund path changes only the passenger state, again for every passenger of the
			// order.
			String sql = " update T_PASSENGER set C_STATE ="+passstate+" where " + "C_ORDERID"+ " =" + orderinfo.getId();
			Server.getInstance().getSystemService().findMapResultBySql(sql, null);
			
			Orderinforc orderinforc = new Orderinforc();
			orderinforc.setCustomeruserid(-1L);
			orderinforc.setOrderinfoid(orderinfo.getId());
			orderinforc.setCreatetime(new Timestamp(System.currentTimeMillis()));
			orderinforc.setContent("接口申请退票-"+ "票号:"+ TicketNO+ ",备注:"+ ApplyDesc+ ",申请乘机人的证件号:"+ IdNo);
			orderinforc.setSuouserid(1L);
			orderinforc.setCustomeruserid(-1L);
			try {
				Server.getInstance().getAirService()
						.createOrderinforc(orderinforc);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// The order status is set last, after the passenger update and the log record, and becomes
		// 4 or 13. This moves the order out of status 3.
		orderinfo.setOrderstatus(Integer.parseInt(ApplyType));
		Server.getInstance().getAirService()
				.updateOrderinfoIgnoreNull(orderinfo);
		out
				.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><TicketNO>"
						+ StringEscapeUtils.escapeXml(TicketNO)
						+ "</TicketNO><SType>ApplyOrder</SType><Code>OK</Code><ErrInfo>申请成功!等待处理!</ErrInfo><iCount>-1</iCount></OTResponse>");

	}

	protected void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it, so O'B becomes 'O''B'.
	 */
	private static String sqlLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Parses a yyyy-MM-dd string and adds intDay days through Calendar, so the last day of a month
	 * plus 1 rolls into the next month. A negative intDay goes backwards, and unparsable input
	 * returns "".
	 */
	public String GetDate(String time, int intDay) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strReturn = "";
		try {
			Date date = sdf.parse(time);
			Calendar cd = Calendar.getInstance();
			cd.setTime(date);
			cd.add(Calendar.DATE, intDay);
			date = cd.getTime();
			strReturn = sdf.format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strReturn;
	}

}
