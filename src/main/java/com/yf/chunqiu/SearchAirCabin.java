/*
 * Handles a cabin-info query over GET or POST and replies with an OTResponse XML document. doGet
 * runs a fixed chain of gates: read AgentCode and allcabininfo, find an enabled agent with that
 * code, match the caller's IP against the agent's bound list, and check the openchunqiu switch. It
 * then bumps the agent's search counter, fetches cabin data from a remote HTTP service and wraps
 * the reply. A failed gate writes a Code ERR reply with iCount -1 and returns at once.
 */
package com.yf.chunqiu;

import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.interticket.HttpClient;
import com.yf.system.atom.server.Server;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.sysconfig.Sysconfig;

import java.io.IOException;
import java.io.PrintWriter;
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

import org.apache.commons.lang.StringEscapeUtils;

public class SearchAirCabin extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	/**
	 * The gates run in the order below, and the search counter is incremented only after every
	 * gate passes, so rejected calls never count against the agent.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = response.getWriter();

		String QueryString = request.getQueryString();

		// 1.AgentCode
		String AgentCode = "";
		if (request.getParameter("AgentCode") != null) {
			AgentCode = request.getParameter("AgentCode");
		}

		// 2.allcabininfo
		String allcabininfo = "";
		if (request.getParameter("allcabininfo") != null) {
			allcabininfo = request.getParameter("allcabininfo");
		}

		if (AgentCode == "") {
			out.print(
					"<?xml version='1.0' encoding='UTF-8'?><OTResponse><cabininfo>" + StringEscapeUtils.escapeXml(allcabininfo) + "</cabininfo><SType>SearchAirCabin</SType><Code>ERR</Code><ErrInfo>代理编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		// Single quotes in the code are doubled before it is embedded in the SQL literal, so O'K
		// is searched as 'O''K'; only the first matching agent is used afterwards.
		List<Customeragent> listagent = Server.getInstance().getMemberService().findAllCustomeragent(
				" WHERE 1=1 AND C_AGENTISENABLE =1 and C_CODE ='" + AgentCode.replace("'", "''") + "'", " ORDER BY ID ", -1, 0);
		if (listagent.size() == 0) {
			out.print(
					"<?xml version='1.0' encoding='UTF-8'?><OTResponse><cabininfo>" + StringEscapeUtils.escapeXml(allcabininfo) + "</cabininfo><SType>SearchAirCabin</SType><Code>ERR</Code><ErrInfo>代理编号错误</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		// 获取IP
		if (AgentCode.equals("CX10528")) {
			// 此代理不校验IP
		} else {
			// The two proxy headers are consulted only when the container's remote address is
			// null, empty or the text unknown; the last step falls back to the remote address
			// again.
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
			if (listagent.get(0).getWebsite() == null || listagent.get(0).getWebsite() == "") {
				out.print(
						"<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate></Sdate><SType>SearchAirCabin</SType><Code>ERR</Code><ErrInfo>未绑定IP</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
			} else {
				// The bound list is split on any run of whitespace, commas, semicolons or pipes,
				// so the value "a, b|c" yields entries a, b and c; the trimmed caller IP must
				// equal one of them exactly.
				if (!Arrays.asList(listagent.get(0).getWebsite().split("[\\s,;|]+")).contains(ip.trim())) {
					out.print(
							"<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate></Sdate><SType>SearchAirCabin</SType><Code>ERR</Code><ErrInfo>绑定IP:"
									+ ip + "</ErrInfo><iCount>-1</iCount></OTResponse>");
					return;
				}
			}
		}

		// 接口开关
		String isopen = "close";
		// The switch defaults to close when no openchunqiu row exists, and only the exact value
		// close shuts the service; any other stored value lets the request through.
		List<Sysconfig> listsys = Server.getInstance().getSystemService()
				.findAllSysconfig(" WHERE 1=1 AND C_NAME ='openchunqiu'", " ORDER BY ID ", -1, 0);
		if (listsys != null && listsys.size() > 0) {
			isopen = listsys.get(0).getValue();
		}

		if (isopen.equals("close")) {
			out.print(
					"<?xml version='1.0' encoding='UTF-8'?><OTResponse><cabininfo>" + StringEscapeUtils.escapeXml(allcabininfo) + "</cabininfo><SType>SearchAirCabin</SType><Code>ERR</Code><ErrInfo>供应商已经下班,工作时间:09:00-18:00</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		// 接口Z值
		String zratevalue = "1";
		List<Sysconfig> listsys2 = Server.getInstance().getSystemService()
				.findAllSysconfig(" WHERE 1=1 AND C_NAME ='JIEKOUZRATE'", " ORDER BY ID ", -1, 0);
		if (listsys2 != null && listsys2.size() > 0) {
			zratevalue = listsys2.get(0).getValue();
		}

		// The counter is bumped before the remote call, so a request that passes every gate counts
		// even if the fetch then fails.
		String sql = " UPDATE T_CUSTOMERAGENT SET C_SEARCHNUM=C_SEARCHNUM+1 where C_CODE ='" + AgentCode.replace("'", "''") + "'";
		Server.getInstance().getMemberService().excuteCustomeragentBySql(sql);

		// 查询舱位信息
		try {

			String url_cabin = "http://services.travel-data.cn/systemquery/Service.asmx/getFormatValues9Ccabin?u=YOUR_API_KEY&fv="
					+ allcabininfo;
			String ret = HttpClient.httpget(url_cabin, "UTF-8");
			WriteLog.write("9C仓位查询", url_cabin);
			System.out.println("ret:" + ret);
			WriteLog.write("9C仓位查询", ret);

			out.print(
					"<?xml version='1.0' encoding='UTF-8'?><OTResponse><cabininfo>" + StringEscapeUtils.escapeXml(allcabininfo) + "</cabininfo><SType>SearchAirCabin</SType><Code>OK</Code><ErrInfo></ErrInfo><iCount>-1</iCount>"
							+ "<CabinInfoRet>" + ret +

							"</CabinInfoRet>" +

							"</OTResponse>");
			out.close();

		} catch (Exception e) {
		}

	}

	/**
	 * POST is handled exactly like GET, so parameters may come from the query string or a form
	 * body.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}

	/**
	 * Parses time as yyyy-MM-dd, shifts it by intDay days through Calendar and formats it back.
	 * Overflow carries into the next month, so day 30 of a 31-day month plus 3 gives day 2 of the
	 * next. A negative intDay moves backwards, and unparseable input prints a stack trace and
	 * returns an empty string.
	 */
	public String GetDate(String time, int intDay) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String strReturn = "";
		try {
			Date date = sdf.parse(time);

			Calendar cd = Calendar.getInstance();
			cd.setTime(date);
			cd.add(Calendar.DATE, intDay);// 增加intDay天

			date = cd.getTime();
			strReturn = sdf.format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return strReturn;

	}
}
