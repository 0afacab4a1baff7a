/*
 * Serves an XML flight search for one carrier. doGet checks the agent code, the caller address and
 * the query parameters, then asks a remote service for the day's flights between two cities. For
 * each flight record in that reply, a second remote call fetches the airport and fuel fees plus a
 * cabin list. That list is merged with the cabins from the first reply, deduplicated by cabin
 * code, and adjusted for a fixed set of codes. The collected FlightInfo objects are written out as
 * one OTResponse document, while each failure path prints an OTResponse with Code ERR and iCount
 * -1 and returns.
 */
package com.yf.chunqiu;

import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.interticket.HttpClient;
import com.yf.system.atom.server.Server;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.flightinfo.CarbinInfo;
import com.yf.system.base.flightinfo.FlightInfo;
import com.yf.system.base.sysconfig.Sysconfig;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SearchAir extends HttpServlet implements Servlet {

	  static final long serialVersionUID = 1L;
	  /**
	   * Missing parameters become empty strings, so the later equals checks never meet null. Each
	   * early exit prints a single ERR document and returns before any database update or remote
	   * call that follows it.
	   */
	  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	    response.setContentType("text/xml;charset=UTF-8");
	    PrintWriter out = response.getWriter();
	    String QueryString=request.getQueryString();
	    String AgentCode="";
	    if(request.getParameter("AgentCode")!=null){
			AgentCode=request.getParameter("AgentCode");
		}
	    String FromCity="";
	    if(request.getParameter("FromCity")!=null){
			FromCity=request.getParameter("FromCity");
		}
	    String ToCity="";
	    if(request.getParameter("ToCity")!=null){
			ToCity=request.getParameter("ToCity");
		}
	    System.out.println("FromCity:"+FromCity+",ToCity:"+ToCity);
	    String sDate="";
	    if(request.getParameter("sDate")!=null){
			sDate=request.getParameter("sDate");
		}
	    WriteLog.write("9C航班查询记录","AGENTCODE:"+AgentCode+",FromCity:"+FromCity+",ToCity:"+ToCity+",sDate:"+sDate);
	    if("".equals(AgentCode)){
	    	out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>代理编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
	    	return;
	    }
	    // Looks up enabled agents whose code matches exactly; single quotes are doubled so the
	    // code stays inside the SQL string literal. Only the first match is used below.
	    List<Customeragent> listagent=Server.getInstance().getMemberService().findAllCustomeragent(" WHERE 1=1 AND C_AGENTISENABLE =1 and C_CODE ='"+AgentCode.replace("'", "''")+"'", " ORDER BY ID ", -1, 0);
		if(listagent.size()==0){
			out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>代理编号错误,当前编码:"+StringEscapeUtils.escapeXml(AgentCode)+"</ErrInfo><iCount>-1</iCount></OTResponse>");
			return;
		}
		else if(AgentCode.equals("CX10528"))
		{
			
		}
		else{
			// Every agent other than the single code excluded just above must call from a bound
			// address. The remote address is read first, and the proxy headers are consulted only
			// when it is null, empty or reads unknown.
			String ip=request.getRemoteAddr();
			if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
				   ip = request.getHeader("Proxy-Client-IP");
			   }
			   if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
				   ip = request.getHeader("WL-Proxy-Client-IP");
			   }
			   if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
				   ip = request.getRemoteAddr();
			   }
			   System.out.println("请求IP:"+ip);
			 if(listagent.get(0).getWebsite()==null||"".equals(listagent.get(0).getWebsite())){
			        out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate></Sdate><SType>CreateOrder</SType><Code>ERR</Code><ErrInfo>未绑定IP</ErrInfo><iCount>-1</iCount></OTResponse>");
			    	return;
			     }else{
			    	 if(!Arrays.asList(listagent.get(0).getWebsite().split("[\\s,;|]+")).contains(ip.trim())){
				        	out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate></Sdate><SType>CreateOrder</SType><Code>ERR</Code><ErrInfo>绑定IP:"+ip+"</ErrInfo><iCount>-1</iCount></OTResponse>");
				    		return;
				        }
			     }
			
		}
	    if("".equals(FromCity)){
	    	out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>出发城市为空</ErrInfo><iCount>-1</iCount></OTResponse>");
	    	return;
	    }
	    if("".equals(ToCity)){
	    	out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>到达城市为空</ErrInfo><iCount>-1</iCount></OTResponse>");
	    	return;
	    }
	    if("".equals(sDate)){
	    	out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>出发日期为空</ErrInfo><iCount>-1</iCount></OTResponse>");
	    	return;
	    }
	    // These three city pairs are answered with the no-flight-data reply without contacting the
	    // remote service.
	    if(FromCity.equals("SZX")&&ToCity.equals("DLC")){
	    	out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>暂无航班数据</ErrInfo><iCount>-1</iCount></OTResponse>");
	    	return;
	    }
	    if(FromCity.equals("SZX")&&ToCity.equals("LZH")){
	    	out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>暂无航班数据</ErrInfo><iCount>-1</iCount></OTResponse>");
	    	return;
	    }
	    if(FromCity.equals("JHG")&&ToCity.equals("CSX")){
	    	out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>暂无航班数据</ErrInfo><iCount>-1</iCount></OTResponse>");
	    	return;
	    }
		String isopen="close";
	    // The openchunqiu setting gates the whole search: any value other than close lets it
	    // proceed. When no row exists, isopen keeps its default close, so searching stays off
	    // until the setting is present.
	    List<Sysconfig> listsys=Server.getInstance().getSystemService().findAllSysconfig(" WHERE 1=1 AND C_NAME ='openchunqiu'", " ORDER BY ID ", -1, 0);
	     if(listsys!=null&&listsys.size()>0)
	     {
	    	 isopen=listsys.get(0).getValue();
	     }
	     if(isopen.equals("close"))
	     {
	    	 	out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>供应商已经下班,工作时间:09:00-18:00</ErrInfo><iCount>-1</iCount></OTResponse>");
	    		return;
	     }
	   String zratevalue="1";
	   // JIEKOUZRATE plays no part in the search itself; its value, default 1, is copied into the
	   // zratevalue attribute of every cabin in the reply.
	   List<Sysconfig> listsys2=Server.getInstance().getSystemService().findAllSysconfig(" WHERE 1=1 AND C_NAME ='JIEKOUZRATE'", " ORDER BY ID ", -1, 0);
	    if(listsys2!=null&&listsys2.size()>0)
	    {
		    zratevalue=listsys2.get(0).getValue();
		}
	    //修改查询数量
	    String sql=" UPDATE T_CUSTOMERAGENT SET C_SEARCHNUM=C_SEARCHNUM+1 where C_CODE ='"+AgentCode.replace("'", "''")+"'";
	    // The agent's search counter is raised before the remote call, so failed and empty
	    // searches are counted as well.
	    Server.getInstance().getMemberService().excuteCustomeragentBySql(sql);
	    
	    List<FlightInfo> list=new ArrayList<FlightInfo>();
	    try {
	    		// The reply is XML whose root text is split on "!". The first part is a status,
	    		// where 0 means success, and the second holds "*"-separated sections, of which the
	    		// third carries the flight records.
	    		String url="http://services.travel-data.cn/systemquery/Service.asmx/getFormatValues9C?u=YOUR_API_KEY&sc="+FromCity+"&ec="+ToCity+"&sd="+sDate;
	    		String ret=HttpClient.httpget(url, "UTF-8");
	    		WriteLog.write("9C航班查询",url);
	    		System.out.println("ret:"+ret);
	    		WriteLog.write("9C航班查询",ret);
	    	    Document document = DocumentHelper.parseText(ret);
	  	        Element root = document.getRootElement();
	  	        System.out.println("ROOT:"+root.getTextTrim());
	  	        String retstr=root.getTextTrim();
	  	        String code=retstr.split("!")[0];
	  	        if(code.equals("0")){
	  	      		  String airs=retstr.split("!")[1];
	  	      		  if(airs.split("[*]")[2]!=null){
	  	      			airs=airs.split("[*]")[2];
	  	      			System.out.println(airs);
	  	      			// Flight records may be separated by either ^ or @; turning every ^ into @
	  	      			// lets one split handle both.
	  	      			airs=airs.replace("^", "@");
	  	      			String[] airlist=airs.split("@");
	  	      			System.out.println(airlist.length);
	  	      			for(int a=0;a<airlist.length;a++)
	  	      				{
	  	      					if(airlist[a]!=null){
	  	      						FlightInfo flightInfo=new FlightInfo() ;
	  	      						String airinfo=airlist[a];
	  	      						// Each record is a "/"-separated list read by position: 0 is
	  	      						// the flight number, 1 and 2 are the departure and arrival
	  	      						// codes, and 3 is the date as yyyy-MM-dd. Positions 4 and 6
	  	      						// are the quoted cabin and its price, 7 and 8 the times as
	  	      						// HH:mm, 9 the aircraft type and 10 the Y price. Position 13
	  	      						// is the cabin list, 14 the string forwarded to the cabin
	  	      						// service, and 15 the departure terminal. A record with fewer
	  	      						// than 16 fields throws, which ends the whole search with the
	  	      						// failure reply.
	  	      						String airno=airinfo.split("/")[0];
		  	      					String scitycode=airinfo.split("/")[1];
		  				            String ecitycode=airinfo.split("/")[2];
		  				            String sday=airinfo.split("/")[3];
		  				            String cabin=airinfo.split("/")[4];
		  				            String price=airinfo.split("/")[6];
		  				            String stime=airinfo.split("/")[7];
		  				            String etime=airinfo.split("/")[8];
		  				            String airtype=airinfo.split("/")[9];
		  				            String Yprice=airinfo.split("/")[10];
		  				            String allcabininfo=airinfo.split("/")[14];
		  				            System.out.println(airno+","+allcabininfo);
		  				            flightInfo.setAirplaneTypeDesc(allcabininfo);
		  				            flightInfo.setAirCompany("9C");
		  				            flightInfo.setAirCompanyName("春秋");
		  				            flightInfo.setAirline(airno);
		  				            flightInfo.setStartAirport(scitycode);
		  				            flightInfo.setEndAirport(ecitycode);
		  				          
		  				            
		  				            String allcabininfolow=airinfo.split("/")[13];
		  				            System.out.println(allcabininfolow);
		  				            String shzl=airinfo.split("/")[15];
		  				            String ehzl="";
		  				            // The arrival terminal is read only when the record has
		  				            // exactly 17 fields; otherwise ehzl stays empty.
		  				            if(airinfo.split("/").length==17)
		  				            {
		  				            	ehzl=airinfo.split("/")[16];
		  				            }
		  				            flightInfo.setStartAirportHZL(shzl);
		  				            flightInfo.setEndAirportHZL(ehzl);
		  				            List<CarbinInfo> listca=new ArrayList<CarbinInfo>();
		  				            // Field 13 is a "#"-separated list of code-price pairs, so
		  				            // "Y-1000#B-640" gives cabin Y at 1000 and cabin B at 640. An
		  				            // entry without a "-" throws.
		  				            if(allcabininfolow!=""&&allcabininfolow.trim().length()!=0){
		  					            String[] allcabins=allcabininfolow.split("#");
		  		  				        System.out.println(allcabins.length);
		  		  				        for(int b=0;b<allcabins.length;b++)
		  		  				        {
		  		  				        	String cabininfo=allcabins[b];
		  		  				            CarbinInfo carbinInfo=new CarbinInfo();
		  		  				            String cabincode=cabininfo.split("-")[0];
		  		  				            String cabinprice=cabininfo.split("-")[1];
		  		  				            carbinInfo.setCabin(cabincode);
		  		  				            carbinInfo.setPrice(Float.parseFloat(cabinprice));
		  		  				            Float Yprice1=Float.valueOf(Float.parseFloat(Yprice));
		  		  				           // The discount is the cabin price over the Y price,
		  		  				           // rounded half-up to two places and multiplied by 100.
		  		  				           // For example, 640 over 1000 gives 0.64 and a discount
		  		  				           // of 64. A Y price of 0 sets the discount to 0 instead
		  		  				           // of dividing.
		  		  				           if(Float.parseFloat(Yprice) != 0){
					  						        Double z=Double.parseDouble(cabinprice+"")/Double.parseDouble(Float.parseFloat(Yprice)+"");
					  						    	  BigDecimal big = new BigDecimal(z); 
					  						    	   double f1 = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
					  						    	  String zhekou=f1*100+"";
					  						    	  carbinInfo.setDiscount( Float.parseFloat(zhekou));
					  		  				            
					  					}else{
					  									carbinInfo.setDiscount(0f);
					  					}
		  		  				            listca.add(carbinInfo);
		  		  				        }
		  				            }
	  	      					// Both times are parsed against the record's own date, so the
	  	      					// departure and the first guess at arrival share one day.
	  	      					SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	  	      					Date arriveDate = dateFormat.parse(sday+" "+etime);  
	  	      					Date depDate=dateFormat.parse(sday+" "+stime);
	  	      					// Only the hour parts are compared. A 22:30 departure with a 00:45
	  	      					// arrival has 22 greater than 0, so the arrival is re-parsed on
	  	      					// the following date from GetDate. If GetDate cannot parse the
	  	      					// date it returns an empty string, the re-parse then throws, and
	  	      					// the failure reply is sent.
	  	      					if(Integer.parseInt(stime.split(":")[0])>Integer.parseInt(etime.split(":")[0]))
	  	      					{
	  	      						 System.out.println("第2天");
	  		  	      				 arriveDate=dateFormat.parse(GetDate(sday,1)+" "+etime);
	  	      						
	  	      					}
	  	      					 
	  	      					
	  	      					 flightInfo.setDepartTime(new Timestamp(depDate.getTime()));
	  	      					
	  	      					 flightInfo.setArriveTime(new Timestamp(arriveDate.getTime()));
	  	      					 flightInfo.setAirplaneType(airtype);
	  	      					 // The Y price must be an integer string here, although it was
	  	      					 // read as a float for the discounts above; a value such as
	  	      					 // "1000.5" throws.
	  	      					 flightInfo.setYPrice(Integer.parseInt(Yprice));
	  	      					 //获取机建，燃油
	  	      					 
	  	      					 
	  	      					 
	  	      				List<CarbinInfo> Carbins=new ArrayList<CarbinInfo>();
	  	      				// The cabin quoted in fields 4 and 6 is used only when field 13
	  	      				// produced no cabins; otherwise the field 13 list takes its place.
	  	      				// Either way, these cabins come first in Carbins, which decides which
	  	      				// duplicate survives the later pass.
	  	      				CarbinInfo cabininfo2=new CarbinInfo();
	  					        cabininfo2.setCabin(cabin);
	  					        cabininfo2.setPrice(Float.parseFloat(price));
	  					          Float nfdprice2=cabininfo2.getPrice();
	  		  				 System.out.println("YPRICE:"+flightInfo.getYPrice());
	   			  				if(flightInfo.getYPrice()!=0){
	   			  					Float Y_price=Float.valueOf(flightInfo.getYPrice().floatValue()*nfdprice2/1000);
	   			  					    Double z1=Double.parseDouble(nfdprice2+"")/Double.parseDouble(flightInfo.getYPrice()+"");
	   			  					    BigDecimal big1 = new BigDecimal(z1); 
	   			  					    double f2 = big1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	   			  					    String zhekou2=f2*100+"";
	   			  					    cabininfo2.setDiscount( Float.parseFloat(zhekou2));
	   			  				}
	   			  				else
	   			  				{
	   			  					cabininfo2.setDiscount(0f);
	   			  				}
	   				  				if(listca!=null&&listca.size()>0)
	   				  				{
	   				  				for(int t=0;t<listca.size();t++){
	   					        	   System.out.println(cabininfo2.getCabin()+"-"+listca.get(t).getCabin());
	   					        	   			Carbins.add(listca.get(t));
	   					        	  
	   					         }
	   				  				}
	   				  				else{
	   				  					 Carbins.add(cabininfo2);
	   				  				}
	   					
	   					
	  		  				 

		  				 // A second request is made for each flight to fetch the fees and the full
		  				 // cabin list. The three-second pause runs before every such request, so a
		  				 // reply with n flights takes at least 3n seconds.
		  				 String url_cabin="http://services.travel-data.cn/systemquery/Service.asmx/getFormatValues9Ccabin?u=YOUR_API_KEY&fv="+allcabininfo;
		  				WriteLog.write("9C仓位查询",url_cabin);		  		  							  				
		  				 Thread.sleep(3000);
		  				String ret2=HttpClient.httpget(url_cabin,"UTF-8");
		  				WriteLog.write("9C仓位查询",ret2);
			  	    		 document = DocumentHelper.parseText(ret2);
			  	  	         Element root2 = document.getRootElement();
			  	  	        System.out.println("ROOT2:"+root2.getTextTrim());
			  	  	         String retstr2=root2.getTextTrim();
			  	  	         String code2=retstr2.split("!")[0];
			  	  	         // The second reply's "!"-split status must again be 0. Its second
			  	  	         // part's "*"-sections at positions 4, 5 and 6 give the airport fee,
			  	  	         // the fuel fee and a "#"-separated list of code-price cabins. With
			  	  	         // any other status the flight is still added below, but its cabins
			  	  	         // are never set from this reply.
			  	  	         if(code2.equals("0")){
			  	  	        	String jijian=retstr2.split("!")[1].split("[*]")[4];
			  	  	        	String ruanyou=retstr2.split("!")[1].split("[*]")[5];
			  	  	        	String allcabin=retstr2.split("!")[1].split("[*]")[6];
			  	  	        	
			  	  	           String[] allcabins=allcabin.split("#");
			  	  	        System.out.println(allcabins.length);
			  	  	        for(int b=0;b<allcabins.length;b++)
			  	  	        {
			  	  	        	CarbinInfo cabininfo=new CarbinInfo();
			  	  	        	String cabinin=allcabins[b];
			  	  	        	String cabincode=cabinin.split("-")[0];
			  	  	        	String cabinprice=cabinin.split("-")[1];
			  	  	        	System.out.println(cabincode+"-"+cabinprice);
			  	  	        	cabininfo.setCabin(cabincode);
			  	      				  cabininfo.setPrice(Float.parseFloat(cabinprice));
			  	      				flightInfo.setAirportFee(Integer.parseInt(jijian));
				  	  	        	flightInfo.setFuelFee(Integer.parseInt(ruanyou));
					  				Float nfdprice=cabininfo.getPrice();
					  				// Cabins from the second reply get their discount by the same
					  				// rounding rule, measured against the flight's integer Y
					  				// price.
					  				if(flightInfo.getYPrice()!=0){
					  					Float Y_price=Float.valueOf(flightInfo.getYPrice().floatValue()*nfdprice/1000);
					  					    Double z=Double.parseDouble(nfdprice+"")/Double.parseDouble(flightInfo.getYPrice()+"");
					  					      BigDecimal big = new BigDecimal(z); 
					  					    double f1 = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
					  					    String zhekou=f1*100+"";
					  					  cabininfo.setDiscount( Float.parseFloat(zhekou));
					  				}
					  				else
					  				{
					  					cabininfo.setDiscount(0f);
					  				}
					  				Carbins.add(cabininfo);
			  	  	        	}
		  	  	        	
		  	  	       	 	// Removes later cabins that repeat an earlier cabin code, stepping j
		  	  	       	 	// back after each removal so the element shifted into position j is
		  	  	       	 	// checked too. The first occurrence wins: if Carbins holds B at 640
		  	  	       	 	// from the first reply and B at 700 from the second, the 640 entry is
		  	  	       	 	// kept.
		  	  	       	 	for (int i=0;i<Carbins .size();i++){
				  	            for (int j=i+1;j<Carbins .size();j++){
				              
				              	if (Carbins.get(i).getCabin().equals(Carbins.get(j).getCabin())){
				              		Carbins.remove(j);
				              		j--;
				                      }
							}
						 }
		  	  	   	List<CarbinInfo> Carbins2=new ArrayList<CarbinInfo>();
	  	  	   		for(int c=0;c<Carbins.size();c++)
	  	  	   		{
	  	  	   			System.out.println("仓位:"+Carbins.get(c).getCabin());
	  	  	   			// Cabins R1, R2, R3, R4, P1, P2 and P are kept but changed: price plus 40,
	  	  	   			// discount 0, level -1 and seat number "3". Every other cabin passes
	  	  	   			// through unchanged, and Carbins2 keeps the deduplicated order.
	  	  	   			if(Carbins.get(c).getCabin().equals("R1")||
					        	   		Carbins.get(c).getCabin().equals("R2")||
					        	   		Carbins.get(c).getCabin().equals("R3")||
					        	   		Carbins.get(c).getCabin().equals("R4")||
					        	   		Carbins.get(c).getCabin().equals("P1")||
					        	   		Carbins.get(c).getCabin().equals("P2")||
					        	   		Carbins.get(c).getCabin().equals("P")){	
	  	  	   			System.out.println("过滤仓位:"+Carbins.get(c).getCabin());
	  	  	   			Carbins.get(c).setPrice(Carbins.get(c).getPrice()+40f);
	  	  	    		Carbins.get(c).setDiscount(0f);
	  	  	   			Carbins.get(c).setLevel(-1);
	  	  	   			Carbins.get(c).setSeatNum("3");
	  	  	   			Carbins2.add(Carbins.get(c));
	  			        	   }
	  			         else
	  			         {
	  			        	 System.out.println("保留仓位:"+Carbins.get(c).getCabin());
	  			        	Carbins2.add(Carbins.get(c));
	  			         }						        	  
	  	  	   		}
					        
		  	  	   flightInfo.setCarbins(Carbins2);
	  	      				}
	  				        // The flight is added once its record has been read, whether or not
	  				        // the cabin service answered with status 0.
	  				        list.add(flightInfo);
	  				     
	  	      					}
	  	      			}
	  	      		  
	  	      		  
	  	      		  
	  	      		  }
	  	      		        
	  	      		  
	  	      	  }
	  	        else{
	  	             // A non-zero status from the first service only prints the root text; the
	  	             // list stays empty, so the no-flight-data reply follows.
	  	             System.out.println(root.getTextTrim());
	  	          }
		 
		  } catch (Exception e) {
		   // Any exception in parsing, number conversion, field lookup or the remote calls
		   // discards every flight gathered so far and sends only the failure reply.
		   e.printStackTrace();
		   out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>航班查询失败</ErrInfo><iCount>-1</iCount></OTResponse>");
		   return;
		   
		  }
	    
	  
	    StringBuffer xmlnodes = new StringBuffer();
	    if(list!=null&&list.size()>0){
	    	  if(list!=null&&list.size()>0){
	    	      xmlnodes.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	    	      xmlnodes.append("<OTResponse>");
	    	      xmlnodes.append("<SType>SearchAir</SType>");
	    	      xmlnodes.append("<Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate>");
	    	      xmlnodes.append("<FromCity>"+StringEscapeUtils.escapeXml(FromCity)+"</FromCity>");
	    	      xmlnodes.append("<ToCity>"+StringEscapeUtils.escapeXml(ToCity)+"</ToCity>");
	    	      xmlnodes.append("<Code>OK</Code>");
	    	      xmlnodes.append("<ErrInfo></ErrInfo>");
	    	      xmlnodes.append("<Flights>");
	    	      for(int i=0;i<list.size();i++){
	    	       FlightInfo flightInfo=list.get(i);
	    	       // Each Flight element carries its terminals, cities, fees and Y price as
	    	       // attributes. stime and etime take the Timestamp string form, for example with
	    	       // seconds and a fractional part appended to the parsed minute.
	    	       xmlnodes.append("<Flight shzl='"+flightInfo.getStartAirportHZL()+"' ehzl='"+flightInfo.getEndAirportHZL()+"'"+" scity='"+flightInfo.getStartAirport()+"' ecity='"+flightInfo.getEndAirport()+"' stime='"+flightInfo.getDepartTime()+"' etime='"+flightInfo.getArriveTime()+"'"+" airtype='"+flightInfo.getAirplaneType()+"' airno='"+flightInfo.getAirline()+"' airportfuee='"+flightInfo.getAirportFee()+"' fuelfee='"+flightInfo.getFuelFee()+"' Yprice='"+flightInfo.getYPrice()+"'"+">");
	    	       List<CarbinInfo> Carbins=flightInfo.getCarbins();
	    	       if(Carbins!=null&&Carbins.size()>0){
	    	        xmlnodes.append("<Cabins>");
	    	        for(int a=0;a<Carbins.size();a++){
	    	      	  // Every cabin element carries fixed snum 0, baoxian 30 and xuanzuo 10
	    	      	  // alongside its own code, price and discount, plus the configured
	    	      	  // zratevalue.
	    	      	  String xuanzuo="10";
	    	      	  
	    	           xmlnodes.append("<cabin code='"+Carbins.get(a).getCabin()+"' price='"+Carbins.get(a).getPrice()+"' snum='0'"+" discount='"+Carbins.get(a).getDiscount()+"' baoxian='30' xuanzuo='"+xuanzuo+"' zratevalue='"+zratevalue+"' />");
	    	         }
	    	        xmlnodes.append("</Cabins>");
	    	       }
	    	       xmlnodes.append("</Flight>");
	    	      }
	    	      xmlnodes.append("</Flights>");
	    	      xmlnodes.append("</OTResponse>");
	    	     }
	    	System.out.println(xmlnodes.toString());
	        out.print(xmlnodes.toString());
		    out.close();
		    return ;

	    }
	    else {
	     // Reached when no flight was collected, whether the first service returned a non-zero
	     // status or a successful reply yielded no records.
	     out.print("<?xml version='1.0' encoding='UTF-8'?><OTResponse><Sdate>"+StringEscapeUtils.escapeXml(sDate)+"</Sdate><SType>SearchAir</SType><Code>ERR</Code><ErrInfo>暂无航班数据</ErrInfo><iCount>-1</iCount></OTResponse>");
	    }
       
	  }

	  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	    // POST requests take the same path as GET and read the same parameters.
	    doGet(request, response);
	  }
	  
		/**
		 * Returns the yyyy-MM-dd date that lies intDay days after time; Calendar.add carries
		 * across month and year ends, so the last day of a month plus one gives the first of the
		 * next. On a parse failure it prints the stack trace and returns an empty string.
		 */
		public String GetDate(String time,int intDay)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		    Date date;  
		    String strReturn="";
			try {
				date = sdf.parse(time);
				Calendar cd = Calendar.getInstance();  
		        cd.setTime(date);  
		        cd.add(Calendar.DATE,intDay);  
		        date=cd.getTime();  
		        strReturn= sdf.format(date).toString();  
			} catch (ParseException e) {
				e.printStackTrace();
			} 
		     
		    
		  return strReturn;
		}
}
