/*
 * Answers flight-search requests with an XML document of flights and their cabins. A request first
 * needs an agent code that matches an enabled customer agent. Its origin, destination and date are
 * then checked, and the agent's search counter is incremented. The service finds flights on all
 * airlines for that route and date. When s_seachtype is "1", extra fares fetched over HTTP are
 * merged into the cabins of flights whose number matches. Every error reply has the same shape:
 * the date, Code ERR, a message and iCount -1.
 */
package com.yf.ticketapi;

import com.yf.system.atom.component.CacheBaseData;
import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.interticket.HttpClient;
import com.yf.system.atom.server.Server;
import com.yf.system.base.cabin.Cabin;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.flightinfo.CarbinInfo;
import com.yf.system.base.flightinfo.FlightInfo;
import com.yf.system.base.flightinfo.FlightSearch;
import com.yf.system.base.sysconfig.Sysconfig;

import org.apache.commons.lang.StringEscapeUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CopyOfSearchAir extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	/**
	 * Shared by all requests to this servlet; used only to turn each flight's start and end
	 * airport codes into airport names.
	 */
	private CacheBaseData cachebasedata = new CacheBaseData();

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = response.getWriter();

		String PageParameters = request.getQueryString();

		String AgentCode = "";
		if (request.getParameter("AgentCode") != null) {
			AgentCode = request.getParameter("AgentCode");
		}

		// Defaults to "0"; only the exact value "1" turns on the extra HTTP fare lookup and the
		// merging of its results.
		String s_seachtype = "0";
		if(request.getParameter("s_seachtype")!=null){
			s_seachtype = request.getParameter("s_seachtype");
		}
		
		String StartAirportCode = "";
		if (request.getParameter("StartAirportCode") != null) {
			StartAirportCode = request.getParameter("StartAirportCode");
		}

		String EndAirportCode = "";
		if (request.getParameter("EndAirportCode") != null) {
			EndAirportCode = request.getParameter("EndAirportCode");
		}
		System.out.println("StartAirportCode:"+StartAirportCode+",EndAirportCode:"+EndAirportCode);
		String depDate = "";
		if (request.getParameter("depDate") != null) {
			depDate = request.getParameter("depDate");
		}

		//ip
		String iip = "";

		// The agent code is checked before the route fields, so a request missing both gets the
		// agent-code error.
		if (AgentCode.equals("")) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"
							+ StringEscapeUtils.escapeXml(depDate)
							+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>代理编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		// Doubling single quotes keeps the code inside the SQL string literal, e.g. O'K becomes
		// O''K. Only rows with C_AGENTISENABLE = 1 match, so a disabled agent gets the same error
		// as an unknown one.
		String Customeragentsql = " WHERE 1=1 AND C_AGENTISENABLE =1 and C_CODE ='"
				+ AgentCode.replace("'", "''") + "'";
		List<Customeragent> listagent = Server.getInstance()
				.getMemberService().findAllCustomeragent(Customeragentsql,
						" ORDER BY ID ", -1, 0);

		if (listagent.size() == 0) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"
							+ StringEscapeUtils.escapeXml(depDate)
							+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>代理编号错误</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		// Requests made with this one agent code get an extra log entry.
		if(AgentCode.equals("CX10528")){
			//机票接口测试账号
			WriteLog.write("机票接口测试账号查询", "参数:" + StartAirportCode + "-" + EndAirportCode + "-" + depDate+",请求IP:"+iip);
		}

		//判断是不是web请求
		if(request.getHeader("user-agent")!=null&&request.getHeader("user-agent").toLowerCase().indexOf("mozilla") != -1) {
		    // A user-agent header containing "mozilla", in any case, is logged as a web request. A
		    // missing header or any other value is logged as a mobile request.
		    System.out.println("使用web浏览器");
		    WriteLog.write("机票接口测试账号WEB请求", "参数:" + StartAirportCode + "-" + EndAirportCode + "-" + depDate+",请求IP:"+iip);
		} else {
			WriteLog.write("机票接口测试账号手机请求", "参数:" + StartAirportCode + "-" + EndAirportCode + "-" + depDate+",请求IP:"+iip);
		}
		
		// These checks run after the logging above, so incomplete requests are still logged.
		if (StartAirportCode.equals("")) {
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"
							+ StringEscapeUtils.escapeXml(depDate)
							+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>出发城市为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		if (EndAirportCode.equals("")) {
			out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"
							+ StringEscapeUtils.escapeXml(depDate)
							+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>到达城市为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		if (depDate.equals("")) {
			out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"
							+ StringEscapeUtils.escapeXml(depDate)
							+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>出发日期为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}

		String isopen = "close";
		List<Sysconfig> listsys = Server.getInstance().getSystemService()
				.findAllSysconfig(
						" WHERE 1=1 AND C_NAME ='openchunqiu'", " ORDER BY ID ", -1, 0);

		if (listsys != null && listsys.size() > 0) {
			isopen = listsys.get(0).getValue();
		}

		if (isopen.equals("close")) {
		}
		
		
		
		//返佣值
		String zratevalue = "0";
		// Takes the first ZHONGDUANJIFANDIAN config row by ID, or "0" if there is none. The value
		// is copied unchanged into the zratevalue attribute of every cabin written below.
		List<Sysconfig> listsys2 = Server.getInstance().getSystemService()
				.findAllSysconfig(
						" WHERE 1=1 AND C_NAME ='ZHONGDUANJIFANDIAN'", " ORDER BY ID ", -1,
						0);
		if (listsys2 != null && listsys2.size() > 0) {
			zratevalue = listsys2.get(0).getValue();
		}
		

		// The counter goes up before the search runs, so a search that finds no flights is still
		// counted.
		String sql = " UPDATE T_CUSTOMERAGENT SET C_SEARCHNUM=C_SEARCHNUM+1 where C_CODE ='"
				+ AgentCode.replace("'", "''") + "'";
		Server.getInstance().getMemberService().excuteCustomeragentBySql(sql);

		List<FlightInfo> list = new ArrayList<FlightInfo>();
		FlightSearch flightSearch = new FlightSearch();
		// "ALL" asks the search service for flights on every airline, not one carrier.
		flightSearch.setAirCompanyCode("ALL");
		flightSearch.setEndAirportCode(EndAirportCode);
		flightSearch.setStartAirportCode(StartAirportCode);
		flightSearch.setFromDate(depDate);
		list = Server.getInstance().getTicketSearchService().findAllFlightinfo(
				flightSearch);

		System.out.println(list.size());

		List<Cabin> listcabinquna = new ArrayList<Cabin>();

		if (s_seachtype.equals("1")) {
			String weburl = "http://www.ticket-host.example:8080";
			// The base address comes from the first weburl config row when there is one; otherwise
			// the built-in default is used.
			List<Sysconfig> listcon = Server.getInstance().getSystemService()
					.findAllSysconfig(" WHERE 1=1 AND C_NAME ='weburl'",
							" ORDER BY ID ", -1, 0);
			
			if (listcon != null && listcon.size() > 0) {
				weburl = listcon.get(0).getValue();
			}
			String url = weburl + "/Web_inter/AliAir?Scitycode="
					+ flightSearch.getStartAirportCode() + "&Ecitycode="
					+ flightSearch.getEndAirportCode() + "&Sday="
					+ flightSearch.getFromDate();
			String ret = HttpClient.httpget(url, "UTF-8");
			// The expected body is records separated by "@", each holding "&"-separated AirNo=,
			// Price= and zhekou= fields in that order, e.g.
			// "AirNo=X1&Price=500&zhekou=0.5@AirNo=X2&Price=600&zhekou=0.6". A body with no "@" at
			// all is ignored, even if it holds a single record.
			if (ret != null && ret.indexOf("@") != -1) {
				String rets[] = ret.split("@");
				for (int s = 0; s < rets.length; s++) {
					Cabin cabin = new Cabin();
					// Each field is taken by its position and its prefix is removed. A record with
					// fewer than three "&" parts throws ArrayIndexOutOfBoundsException.
					String airno = rets[s].split("&")[0]
							.replaceAll("AirNo=", "");
					String price = rets[s].split("&")[1]
							.replaceAll("Price=", "");
					String zhekou = rets[s].split("&")[2].replaceAll("zhekou=",
							"");
					// Cabin is only used as a holder here: cabincode keeps the flight number,
					// createuser the price and cabinrule the discount. The matching code below
					// reads them back from those fields.
					cabin.setCabincode(airno);
					cabin.setCreateuser(price);
					cabin.setCabinrule(zhekou);
					System.out.println(airno + "-" + price + "-" + zhekou);
					listcabinquna.add(cabin);
				}
			}
		}

		StringBuffer xmlnodes = new StringBuffer();

		if (list != null && list.size() > 0) {

			if (list != null && list.size() > 0) {
				xmlnodes.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				xmlnodes.append("<OTResponse>");
				xmlnodes.append("<SType>SearchAir</SType>");
				xmlnodes.append("<Sdate>" + StringEscapeUtils.escapeXml(depDate) + "</Sdate>");
				xmlnodes.append("<FromCity>" + StringEscapeUtils.escapeXml(StartAirportCode)
						+ "</FromCity>");
				xmlnodes.append("<ToCity>" + StringEscapeUtils.escapeXml(EndAirportCode) + "</ToCity>");
				xmlnodes.append("<Code>OK</Code>");
				xmlnodes.append("<ErrInfo></ErrInfo>");
				xmlnodes.append("<Flights>");
				for (int i = 0; i < list.size(); i++) {
					FlightInfo flightInfo = list.get(i);

					// Names are looked up once for each flight and written as attributes next to
					// the raw airport codes.
					String scityname = cachebasedata.getCityAirport(
							flightInfo.getStartAirport()).getAirportname();
					String ecityname = cachebasedata.getCityAirport(
							flightInfo.getEndAirport()).getAirportname();
					// lowprice is the price of the first cabin in the flight's list, or empty when
					// the flight has no cabins.
					xmlnodes.append("<Flight shzl='"
							+ flightInfo.getStartAirportHZL()
							+ "' ehzl='"
							+ flightInfo.getEndAirportHZL()
							+ "' scity='"
							+ flightInfo.getStartAirport() + "' scityname='"
							+ scityname + "' ecity='"
							+ flightInfo.getEndAirport() + "' ecityname='"
							+ ecityname + "' stime='"
							+ flightInfo.getDepartTime() + "' etime='"
							+ flightInfo.getArriveTime() + "' airtype='"
							+ flightInfo.getAirplaneType() + "' airno='"
							+ flightInfo.getAirline() + "' airportfuee='"
							+ flightInfo.getAirportFee() + "' fuelfee='"
							+ flightInfo.getFuelFee() + "' Yprice='"
							+ flightInfo.getYPrice() + "' lowprice='"
							+ (flightInfo.getCarbins() != null && flightInfo.getCarbins().size() > 0 ? flightInfo.getCarbins().get(0).getPrice() : "")
							+ "' >");

					List<CarbinInfo> Carbins = flightInfo.getCarbins();

					// A flight with no cabins gets no Cabins element. Any extra fares for that
					// flight are dropped too, because they are only written inside this block.
					if (Carbins != null && Carbins.size() > 0) {
						xmlnodes.append("<Cabins>");
						
						// Each fetched fare whose flight number equals this flight's gets a cabin
						// with code AA and snum 1, written before the regular cabins. Its discount
						// is multiplied by 10, e.g. "0.5" gives 5.0. A value that is not numeric
						// throws NumberFormatException.
						if (s_seachtype.equals("1")) {
							for (int c = 0; c < listcabinquna.size(); c++) {
								if (listcabinquna.get(c).getCabincode()
										.equals(flightInfo.getAirline())) {
									System.out.println("匹配上:"
											+ flightInfo.getAirline() + ",价格:"
											+ listcabinquna.get(c).getCreateuser() + ",折扣:"
											+ listcabinquna.get(c).getCabinrule());
									xmlnodes
											.append("<cabin code='AA' price='"
													+ listcabinquna.get(c).getCreateuser()
													+ "' snum='1' discount='"
													+ Float.parseFloat(listcabinquna.get(
																	c)
																	.getCabinrule())
													* 10 + "'  zratevalue='"
													+ zratevalue + "' />");
								}
							}
						}
						
						// Regular cabins are written in the order the search service returned
						// them, each with the same rebate value.
						for (int a = 0; a < Carbins.size(); a++) {
							xmlnodes.append("<cabin code='"
									+ Carbins.get(a).getCabin() + "' price='"
									+ Carbins.get(a).getPrice() + "' snum='"
									+ Carbins.get(a).getSeatNum()
									+ "' discount='"
									+ Carbins.get(a).getDiscount()
									+ "'  zratevalue='" + zratevalue + "' />");
						}
						xmlnodes.append("</Cabins>");
					}
					xmlnodes.append("</Flight>");
				}
				xmlnodes.append("</Flights>");
				xmlnodes.append("</OTResponse>");
			}

			System.out.println(xmlnodes.toString());
			// The writer is closed only on this success path. The error replies return with it
			// still open.
			out.print(xmlnodes.toString());
			out.close();
			return;
		} else {

			// Sent when the search returns no flights or null.
			out
					.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"
							+ StringEscapeUtils.escapeXml(depDate)
							+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>暂无航班数据</ErrInfo><iCount>-1</iCount></OTResponse>");
		}
	}

	/**
	 * POST requests are handled exactly like GET requests.
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

	/**
	 * Parses a yyyy-MM-dd string, adds intDay days (a negative value goes back) and formats the
	 * result the same way. Calendar carries the change across month and year ends. If parsing
	 * fails, the stack trace is printed and an empty string is returned.
	 */
	public String GetDate(String time, int intDay) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strReturn = "";

		try {
			Date date = sdf.parse(time);
			java.util.Calendar cd = Calendar.getInstance();
			// 设置日期
			cd.setTime(date);
			// 加上一个天数
			cd.add(Calendar.DAY_OF_MONTH, intDay);
			date = cd.getTime();

			strReturn = sdf.format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strReturn;
	}

}
