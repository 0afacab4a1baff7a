/*
 * Records a terminal payment notice for an order and marks the order as paid. After logging the
 * raw query, it checks AgentCode against enabled agents. It then requires the caller's address to
 * be in the agent's bound list, unless the agent is the one exempt code, and checks that OrderID
 * names an order this agent bought. Only then does it set the order's payment method, payment
 * status and order status and save them. Each check that fails writes an XML reply with Code ERR
 * and iCount -1. Success writes Code OK with an empty iCount, and exceptions write nothing.
 */
package com.yf.ticketapi;

import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.server.Server;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.orderinfo.Orderinfo;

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

public class PayReturn extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Both settings must precede getParameter and getWriter for UTF-8 to take effect.
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = response.getWriter();
		try {
			String QueryString = request.getQueryString();
			System.out.println("QueryString:" + QueryString);
			// The query is logged before any check, so rejected notices are recorded as well.
			WriteLog.write("终端刷卡支付通知", "参数:" + QueryString);
			String AgentCode = "";
			// 是否为空 空，返回null
			if (request.getParameter("AgentCode") != null)
				AgentCode = request.getParameter("AgentCode");

			// A missing parameter keeps the "" default and is rejected like a blank one.
			if ("".equals(AgentCode)) {
				out.print("<?xml version='1.0' encoding='UTF-8'?>"
						+ "<OTResponse>" + "<Sdate></Sdate>"
						+ "<SType>CreateOrder</SType>"
						+ "<Code>ERR</Code>"
						+ "<ErrInfo>代理编号为空</ErrInfo>"
						+ "<iCount>-1</iCount>" + "</OTResponse>");
				return;
			}
			// 查询代理
			List<Customeragent> listagent = Server
					.getInstance()
					.getMemberService()
					.findAllCustomeragent(
							" WHERE 1=1 AND C_AGENTISENABLE =1 and C_CODE ='"
									+ AgentCode.replace("'", "''") + "'", " ORDER BY ID ", -1, 0);
			// The lookup matches only enabled agents and doubles single quotes to keep the code
			// inside its SQL literal. An empty list means the code is unknown or disabled.
			if (listagent.size() == 0) {
				out.print("<?xml version='1.0' encoding='UTF-8'?>"
						+ "<OTResponse>" + "<Sdate></Sdate>"
						+ "<SType>CreateOrder</SType>"
						+ "<Code>ERR</Code>" + "<ErrInfo>代理编号错误</ErrInfo>"
						+ "<iCount>-1</iCount>" + "</OTResponse>");
				return;
			}
			// Only the one exempt agent code skips the address binding check below. Every other
			// agent must call from a bound address.
			if(!AgentCode.equals("CX10528")){
			// 如果不是该代理过来的话
				// 过滤ip
				// 先过滤可用的好的ip
				String ip = request.getRemoteAddr(); // 连接方的地址
				if (ip == null || ip.length() == 0
						|| "unknown".equalsIgnoreCase(ip)) {
					ip = request.getHeader("Proxy-Client-IP"); // 使用后可用的代理ip
				}
				if (ip == null || ip.length() == 0
						|| "unknown".equalsIgnoreCase(ip)) {
					ip = request.getHeader("WL-Proxy-Client-IP"); // 大多数可用的代理ip
				}
				// 上面的前三步还无法过滤掉有代理的真实地址, 这个无法clude本机
				if (ip == null || ip.length() == 0
						|| "unknown".equalsIgnoreCase(ip)) {
					ip = request.getRemoteAddr(); // 本机算上
				}
				// An agent with no stored address list is rejected, not allowed from anywhere.
				if (listagent.get(0).getWebsite() == null
						|| "".equals(listagent.get(0).getWebsite())) {
					out.print("<?xml version='1.0' encoding='UTF-8'?>"
							+ "<OTResponse>" + "<Sdate></Sdate>"
							+ "<SType>CreateOrder</SType>"
							+ "<Code>ERR</Code>" + "<ErrInfo>未绑定IP</ErrInfo>"
							+ "<iCount>-1</iCount>" + "</OTResponse>");
					return;
				}
				// The stored list is split on runs of whitespace, commas, semicolons or pipes, so
				// "a, b;c" gives a, b and c. The trimmed caller address must equal one entry
				// exactly, and the error echoes the address that was seen.
				if (!Arrays.asList(listagent.get(0).getWebsite().split("[\\s,;|]+")).contains(ip.trim())) {
					out.print("<?xml version='1.0' encoding='UTF-8'?>"
							+ "<OTResponse>" + "<Sdate></Sdate>"
							+ "<SType>CreateOrder</SType>"
							+ "<Code>ERR</Code>" + "<ErrInfo>绑定IP:" + ip + "</ErrInfo>"
							+ "<iCount>-1</iCount>" + "</OTResponse>");
					return;
				}
			}
			// end 过滤ip
			String OrderID = "";
			// 是否为空 空，返回null
			if (request.getParameter("OrderID") != null)
				OrderID = request.getParameter("OrderID");

			// A non-numeric OrderID passes this test and then throws in Long.parseLong, ending in
			// the catch block.
			if ("".equals(OrderID)) {
				out.print("<?xml version='1.0' encoding='UTF-8'?>"
						+ "<OTResponse>" + "<Sdate></Sdate>"
						+ "<SType>CreateOrder</SType>"
						+ "<Code>ERR</Code>" + "<ErrInfo>订单编号为空</ErrInfo>"
						+ "<iCount>-1</iCount>" + "</OTResponse>");
				return;
			}
			Orderinfo orderinfo= Server.getInstance()
					.getAirService().findOrderinfo(Long.parseLong(OrderID));
			// A lookup that finds no order reuses the empty-order message.
			if(orderinfo==null)
			{
				out.print("<?xml version='1.0' encoding='UTF-8'?>"
						+ "<OTResponse>" + "<Sdate></Sdate>"
						+ "<SType>CreateOrder</SType>"
						+ "<Code>ERR</Code>" + "<ErrInfo>订单编号为空</ErrInfo>"
						+ "<iCount>-1</iCount>" + "</OTResponse>");
				return;
			}
			// Only the agent that bought the order may mark it paid.
			if(orderinfo.getBuyagentid().longValue()!=listagent.get(0).getId())
			{
				out.print("<?xml version='1.0' encoding='UTF-8'?>"
						+ "<OTResponse>" + "<Sdate></Sdate>"
						+ "<SType>CreateOrder</SType>"
						+ "<Code>ERR</Code>" + "<ErrInfo>该订单不归你所有!!!</ErrInfo>"
						+ "<iCount>-1</iCount>" + "</OTResponse>");
				return;
			}
			// The success log is written before the update, so it appears even if saving throws.
			WriteLog.write("终端刷卡支付通知成功", "代理:"+AgentCode+",订单号:"+OrderID);
			//刷卡已经支付
					orderinfo.setPaymethod(2);
					orderinfo.setPaystatus(1);
					orderinfo.setOrderstatus(2);
					// The method and status codes set above are saved without checking the order's
					// current state. A repeated notice for the same order therefore writes them
					// again and still gets OK.
					Server.getInstance().getAirService().updateOrderinfoIgnoreNull(orderinfo);
					out.print("<?xml version='1.0' encoding='UTF-8'?>"
							+ "<OTResponse>" + "<Sdate></Sdate>"
							+ "<SType>CreateOrder</SType>"
							+ "<Code>OK</Code>" + "<ErrInfo>收到通知!</ErrInfo>"
							+ "<iCount></iCount>" + "</OTResponse>");
					return;
			

		} catch (Exception e) {
			// The exception is only printed, so the caller gets no XML reply.
			e.printStackTrace();
		}
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// POST notices go through the same checks and update as GET.
		doGet(request, response);

	}

	// 加日期
	public String GetDate(String time, int intDay) {
		// Parses yyyy-MM-dd, adds intDay days (a negative value subtracts), and reformats with
		// month and year carry. Input that cannot be parsed returns "".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 小写的mm表示的是分钟
		String strReturn = "";
		try {
			Date date = sdf.parse(time);
			Calendar cd = Calendar.getInstance();
			cd.setTime(date);
			cd.add(Calendar.DATE, intDay);// 增加天数
			date = cd.getTime();

			strReturn = sdf.format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strReturn;

	}

	// 金额取整
	public Float FrmatJinYi(double value) {
		// Rounds up to a whole number first: 5.2 gives 6.0f and -1.7 gives -1.0f.
		int intValue = (int) Math.ceil(value);
		return Float.parseFloat(intValue + "");
	}

	// 得到选座费，即直减的钱
	public Float GetXuanZuo(String cabincode) {
		// Twelve listed cabin codes give 10 and any other gives 0. Matching is exact and
		// case-sensitive, and null throws.
		Float xuanzuofei = 0f;
		if (cabincode.equals("Q"))
			xuanzuofei = 10f;
		if (cabincode.equals("T"))
			xuanzuofei = 10f;
		if (cabincode.equals("X"))
			xuanzuofei = 10f;
		if (cabincode.equals("U"))
			xuanzuofei = 10f;
		if (cabincode.equals("E"))
			xuanzuofei = 10f;
		if (cabincode.equals("R1"))
			xuanzuofei = 10f;
		if (cabincode.equals("R2"))
			xuanzuofei = 10f;
		if (cabincode.equals("R3"))
			xuanzuofei = 10f;
		if (cabincode.equals("R4"))
			xuanzuofei = 10f;
		if (cabincode.equals("P"))
			xuanzuofei = 10f;
		if (cabincode.equals("P1"))
			xuanzuofei = 10f;
		if (cabincode.equals("P2"))
			xuanzuofei = 10f;
		return xuanzuofei;
	}
}
