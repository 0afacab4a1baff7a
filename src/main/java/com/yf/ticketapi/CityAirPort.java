/*
 * Answers partner lookups of airport records as XML: an enabled agent code is required, and an
 * optional CityCode filters by airport code. Every matching row becomes one CityAirPort element in
 * an OK response, and no match gives an ERR response that echoes the code. Also holds date,
 * rounding and cabin-fee helpers.
 */
package com.yf.ticketapi;

import com.yf.system.atom.server.Server;
import com.yf.system.base.cityairport.Cityairport;
import com.yf.system.base.customeragent.Customeragent;

import org.apache.commons.lang.StringEscapeUtils;

import java.io.IOException;
import java.io.PrintWriter;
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

//城市三字码
public class CityAirPort extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	public CityAirPort() {
		super();
	}

	/**
	 * The whole lookup runs inside one try block, so an exception is printed and the client may
	 * receive an empty body.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = response.getWriter();

		try {

			String QueryString = request.getQueryString();
			System.out.println("QueryString:" + QueryString);

			String AgentCode = "";
			if (request.getParameter("AgentCode") != null) {
				AgentCode = request.getParameter("AgentCode");
			}
			// A missing AgentCode fails here before any database lookup.
			if (AgentCode == "") {
				out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate></Sdate><SType>CityAirPort</SType><Code>ERR</Code><ErrInfo>代理编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
			}
			// The agent must be enabled and match the code exactly, with single quotes doubled for
			// the SQL literal.
			List<Customeragent> listagent = Server
					.getInstance()
					.getMemberService()
					.findAllCustomeragent(" WHERE 1=1 AND C_AGENTISENABLE =1 and C_CODE ='"+ AgentCode.replace("'", "''") + "'", " ORDER BY ID ", -1, 0);
			if (listagent.size() == 0) {
				out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate></Sdate><SType>CityAirPort</SType><Code>ERR</Code><ErrInfo>代理编号错误</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
			}

			// For every agent code except CX10528, the client IP is resolved from x-forwarded-for,
			// then the proxy headers, then the remote address. Each later source is tried only if
			// the one before is empty or "unknown".
			if (!AgentCode.equals("CX10528")) {
				String ip = request.getHeader("x-forwarded-for");
				if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
					ip = request.getHeader("Proxy-Client-IP");
				}
				if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
					ip = request.getHeader("WL-Proxy-Client-IP");
				}
				if (ip == null || ip.length() == 0	|| "unknown".equalsIgnoreCase(ip)) {
					ip = request.getRemoteAddr();
				}

			}
			String where=" where 1=1 ";
			String CityCode = "";
			// Without CityCode the where clause stays "1=1", so every airport row is returned.
			if (request.getParameter("CityCode") != null) {
				CityCode = request.getParameter("CityCode");
				where=where+" AND C_AIRPORTCODE ='"+CityCode.replace("'", "''")+"'";
			}
			
			
			List<Cityairport> list = Server.getInstance().getAirService().findAllCityairport(where," ORDER BY ID ",-1,0);
			if (list != null && list.size() > 0) {
				
				

				StringBuffer xmlnodes = new StringBuffer();
				xmlnodes.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				xmlnodes.append("<OTResponse>");
				xmlnodes.append("<SType>CityAirPort</SType>");
				xmlnodes.append("<Code>OK</Code>");
				xmlnodes.append("<ErrInfo></ErrInfo>");
				xmlnodes.append("<CityAirPorts>");
				

				// One self-closing element is written per row, in ID order, with the attribute
				// values written as stored.
				for (int i = 0; i < list.size(); i++) {
					xmlnodes.append("<CityAirPort AirportCode='"
							+ list.get(i).getAirportcode()
							+ "' AirPortName='"
							+ list.get(i).getAirportname()
							+ "' CityName='"
							+ list.get(i).getCityname()
							+ "' PinYin='"
							+ list.get(i).getPinyin()
							+ "'  Shortpinyin='" 
							+ list.get(i).getShortpinyin()  
							+ "' />");
				}
				
				xmlnodes.append("</CityAirPorts>");
				xmlnodes.append("</OTResponse>");

				out.print(xmlnodes.toString());
				return;
			} else {
				// The queried code is escaped before it goes into the Sdate element of the error
				// response.
				out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"
								+ StringEscapeUtils.escapeXml(CityCode)
								+ "</Sdate><SType>CityAirPort</SType><Code>ERR</Code><ErrInfo>暂无查询到相关数据!请联系管理员!</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

	/**
	 * Adds intDay days to a yyyy-MM-dd date and returns the result in the same format, or "" when
	 * parsing fails.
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

	/**
	 * Rounds up to the next whole number before converting to Float, so 12.1 gives 13.0 and -1.5
	 * gives -1.0.
	 */
	public Float FrmatJinYi(double value) {
		int intValue = (int) Math.ceil(value);
		return Float.parseFloat(intValue + "");
	}

	/**
	 * Returns 10 for the twelve listed cabin codes and 0 for any other code. At most one of the
	 * checks can match a given code.
	 */
	public Float GetXuanZuo(String cabincode) {
		Float xuanzuofei = 0f;
		if (cabincode.equals("Q")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("T")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("X")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("U")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("E")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("R1")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("R2")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("R3")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("R4")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("P")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("P1")) {
			xuanzuofei = 10f;
		}
		if (cabincode.equals("P2")){
			xuanzuofei = 10f;
		}
		return xuanzuofei;
	}
}
