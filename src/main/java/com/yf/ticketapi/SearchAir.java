/*
 * Answers a flight search request over HTTP with an XML document. doGet reads the agent code,
 * route, departure date and search type from request parameters. At the first failed check it
 * writes an ERR response and stops. Otherwise it looks up the agent and two system settings, adds
 * one to the agent's search count, and asks the ticket search service for flights, writing each
 * flight with its cabins. doPost hands off to doGet, escapeXml guards request text echoed back,
 * and GetDate moves a yyyy-MM-dd date by a number of days.
 */
package com.yf.ticketapi;

import com.yf.system.atom.component.CacheBaseData;
import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.server.Server;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.flightinfo.CarbinInfo;
import com.yf.system.base.flightinfo.FlightInfo;
import com.yf.system.base.flightinfo.FlightSearch;
import com.yf.system.base.sysconfig.Sysconfig;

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

public class SearchAir extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;
    /**
     * Turns airport codes into airport names for the scityname and ecityname attributes; one
     * instance per servlet, so all requests share it.
     */
    private CacheBaseData cachebasedata = new CacheBaseData();
    public SearchAir(){
    }
 
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		// The content type, with its charset, is set before getWriter so the writer encodes the
		// Chinese error texts as UTF-8.
		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = response.getWriter();
		request.getQueryString();
 
		// Each missing parameter becomes "", which the checks below treat the same as an empty
		// value.
		String AgentCode = "";
		if(request.getParameter("AgentCode")!=null)
		{
			AgentCode = request.getParameter("AgentCode");
		}
		// Only "1" changes behaviour: it sets fromTime to "1" and may add the extra AA cabin; any
		// other value, or none, acts as "0".
		String s_seachtype = "0";
		if(request.getParameter("s_seachtype")!=null)
		{
			s_seachtype = request.getParameter("s_seachtype");
		}
		String StartAirportCode = "";
		if(request.getParameter("StartAirportCode")!=null)
		{
			StartAirportCode = request.getParameter("StartAirportCode");
		}
		String EndAirportCode = "";
		if(request.getParameter("EndAirportCode")!=null)
		{
			EndAirportCode = request.getParameter("EndAirportCode");
		}
		System.out.println("StartAirportCode:"+StartAirportCode+",EndAirportCode:"+EndAirportCode);
 
		String	depDate = "";
    	if(request.getParameter("depDate")!=null)
    	{
    		depDate = request.getParameter("depDate");
    	}
  
		// The agent code is checked before any lookup. Every error response echoes the escaped
		// date and carries Code ERR and iCount -1.
		if(AgentCode.equals(""))
		{
			out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>" + escapeXml(depDate)
					+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>代理编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		// single quotes are doubled so the agent code cannot break out of the SQL literal
		List<Customeragent> listagent = Server.getInstance().getMemberService().findAllCustomeragent(" WHERE 1=1 AND C_AGENTISENABLE =1 and C_CODE ='"+AgentCode.replace("'", "''")+"'", " ORDER BY ID ",
				-1, 0);
		// No enabled agent with this code gives an ERR. A known agent gets a log entry whose title
		// depends on whether the user-agent contains "mozilla" in any case; CX10528 also gets one
		// more entry.
		if(listagent.size()==0)
		{
			out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>" + escapeXml(depDate)
					+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>代理编号错误</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}else{
			String iip = "";
			if(AgentCode.equals("CX10528"))
			{
				WriteLog.write("机票接口测试账号查询","参数:"+StartAirportCode+"-"+EndAirportCode+"-"+depDate+",请求IP:"+iip);
			}
			if(request.getHeader("user-agent") != null && request.getHeader("user-agent").toLowerCase().indexOf("mozilla") != -1)
			{
				System.out.println("使用web浏览器");
				WriteLog.write("机票接口测试账号WEB请求","参数:"+StartAirportCode+"-"+EndAirportCode+"-"+depDate+",请求IP:"+iip);
			}else{
				WriteLog.write("机票接口测试账号手机请求","参数:"+StartAirportCode+"-"+EndAirportCode+"-"+depDate+",请求IP:"+iip);
			}	
		}
		// Route and date are checked only after the agent lookup, so a bad agent code is reported
		// first even when other fields are also empty.
		if(StartAirportCode.equals(""))
		{
			out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>" + escapeXml(depDate)
					+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>出发城市为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if(EndAirportCode.equals(""))
		{
			out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>" + escapeXml(depDate)
					+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>到达城市为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		if(depDate.equals(""))
		{
			out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>" + escapeXml(depDate)
					+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>出发日期为空</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		// Stays "close" when no openchunqiu row exists; with several rows, the one first by ID
		// wins.
		String isopen = "close";
		List<Sysconfig> listsys = Server.getInstance().getSystemService().findAllSysconfig(" WHERE 1=1 AND C_NAME ='openchunqiu'", " ORDER BY ID ",
				-1, 0);
		if(listsys!=null)
		{
			if(listsys.size()>0)
			{
				isopen = listsys.get(0).getValue();
			}
		}
		if(isopen.equals("close")){ 
 
		}
		// Defaults to "0" when the ZHONGDUANJIFANDIAN setting is absent; it is copied unchanged
		// into every cabin element.
		String zratevalue = "0";
		List<Sysconfig> listsys2 = Server.getInstance().getSystemService().findAllSysconfig(" WHERE 1=1 AND C_NAME ='ZHONGDUANJIFANDIAN'", " ORDER BY ID ",
				-1, 0);
		if(listsys2!=null)
		{
			if(listsys2.size()>0)
			{
				zratevalue = listsys2.get(0).getValue();
			}
		}

		// The count goes up only once all checks pass, and before the search, so a search that
		// finds no flights is still counted.
		String sql = " UPDATE T_CUSTOMERAGENT SET C_SEARCHNUM=C_SEARCHNUM+1 where C_CODE ='"+AgentCode.replace("'", "''")+"'";
		Server.getInstance().getMemberService().excuteCustomeragentBySql(sql);
		List<FlightInfo> list = new ArrayList();
		FlightSearch flightSearch = new FlightSearch();
		// "ALL" asks for every airline on the route; fromTime carries the search type into the
		// search.
		flightSearch.setAirCompanyCode("ALL");
		flightSearch.setEndAirportCode(EndAirportCode);
		flightSearch.setStartAirportCode(StartAirportCode);
		flightSearch.setFromDate(depDate);
		if(s_seachtype.equals("1")){
			flightSearch.setFromTime("1");

		}else{
			flightSearch.setFromTime("0");

		}
		// The service's list replaces the empty one made above; an empty result leads to the "no
		// flights" response at the end.
		list = Server.getInstance().getTicketSearchService().findAllFlightinfo(flightSearch);
		System.out.println(list.size()); 

		StringBuffer xmlnodes = new StringBuffer(); 
		if(list!=null && list.size()>0)
		{
		if(list!=null && list.size()>0)
		{
			xmlnodes.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			xmlnodes.append("<OTResponse>");
			xmlnodes.append("<SType>SearchAir</SType>");
			xmlnodes.append("<Sdate>" + escapeXml(depDate) + "</Sdate>");
			xmlnodes.append("<FromCity>" + escapeXml(StartAirportCode) + "</FromCity>");
			xmlnodes.append("<ToCity>" + escapeXml(EndAirportCode) + "</ToCity>");
			xmlnodes.append("<Code>OK</Code>");
			xmlnodes.append("<ErrInfo></ErrInfo>");
			xmlnodes.append("<Flights>");
			for(int i=0;i<list.size();i++)
			{
				FlightInfo flightInfo = list.get(i);
				// Both names come from the cache by airport code, so each flight's start and end
				// airports are looked up there.
				String scityname = cachebasedata.getCityAirport(flightInfo.getStartAirport()).getAirportname();
				String ecityname = cachebasedata.getCityAirport(flightInfo.getEndAirport()).getAirportname();

				// lowprice is taken from the first cabin in the list, and left empty when the
				// flight has no cabins.
				xmlnodes.append("<Flight shzl='"+flightInfo.getStartAirportHZL()+"' ehzl='"+flightInfo.getEndAirportHZL()+"' scity='"+flightInfo.getStartAirport()+"' scityname='"+scityname+"' ecity='"+flightInfo.getEndAirport()+"' ecityname='"+ecityname+"' stime='"+flightInfo.getDepartTime()+"' etime='"+flightInfo.getArriveTime()+"' airtype='"+flightInfo.getAirplaneType()+"' airno='"+flightInfo.getAirline()+"' airportfuee='"+flightInfo.getAirportFee()+"' fuelfee='"+flightInfo.getFuelFee()+"' Yprice='"+flightInfo.getYPrice()+"' lowprice='"+(flightInfo.getCarbins()!=null && flightInfo.getCarbins().size()>0 ? flightInfo.getCarbins().get(0).getPrice() : "")+"' >");
			 
				// A flight with no cabins gets a Flight element with no Cabins child.
				List<CarbinInfo> Carbins = flightInfo.getCarbins();
				if(Carbins!=null && Carbins.size()>0){
					xmlnodes.append("<Cabins>");  
					if(s_seachtype.equals("1")){
						// With search type 1, an extra AA cabin priced from the lowest cabin is
						// listed first when that cabin's level is above 90: level 95 adds it,
						// level 90 does not.
						if(flightInfo.getLowCarbin().getLevel()>90){
							xmlnodes.append("<cabin code='AA' price='"+flightInfo.getLowCarbin().getPrice()+"' snum='1' discount='"+flightInfo.getLowCarbin().getDiscount()+"'  zratevalue='"+zratevalue+"' />");
						}
					}
					// One element per cabin, in list order, with its code, price, seat count and
					// discount.
					for(int a=0;a<Carbins.size();a++)
					{
						xmlnodes.append("<cabin code='"+Carbins.get(a).getCabin()+"' price='"+Carbins.get(a).getPrice()+"' snum='"+Carbins.get(a).getSeatNum()+"' discount='"+Carbins.get(a).getDiscount()+"'  zratevalue='"+zratevalue+"' />");
					}
					xmlnodes.append("</Cabins>");
				}
				xmlnodes.append("</Flight>");
			}  
			xmlnodes.append("</Flights>");
			xmlnodes.append("</OTResponse>");
		}
  
			// The full XML also goes to the console before being written, and the writer is closed
			// after the success response.
			System.out.println(xmlnodes.toString());
			out.print(xmlnodes.toString());
			out.close();
			return;
		}
		// Reached only when the search returned no flights.
		out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>" + escapeXml(depDate)
				+ "</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>暂无航班数据</ErrInfo><iCount>-1</iCount></OTResponse>");

	}
 
	/**
	 * POST is handled exactly like GET; getParameter reads form fields from the body as well as
	 * the query string.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException 
	{
		doGet(request,  response);
	}
	/**
	 * Replaces the five XML special characters with entities so request text placed in elements or
	 * attributes stays well formed; null becomes "". For example a<b gives a&lt;b.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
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
	/**
	 * Parses time as yyyy-MM-dd and adds intDay days through Calendar, so months and years roll
	 * over: the last day of a month plus 1 gives the first of the next month, and a negative
	 * intDay moves back. If parsing fails, it prints the stack trace and returns "".
	 */
	public String GetDate(String time,int intDay){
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
