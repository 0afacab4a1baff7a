/*
 * Refreshes the stored ticket prices of every scenic spot record. main loads all Spotmes rows
 * through the remote trip service, builds one signed XML price-search request per spot from its
 * outid, sends it, and passes each reply with its Spotmes to readStringXmlOut. For each scenery in
 * the reply, the parser first checks that every price policy entry has all the fields it reads. It
 * then deletes that scenery's stored Spotticket rows and inserts one Spotticket per entry. Notices
 * and advance-booking data are only printed. Server.getInstance() is a shared singleton whose URL
 * has to be set before any service call.
 */
package com.yf.tongcheng;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.server.Server;
import com.yf.system.base.spotmes.Spotmes;
import com.yf.system.base.spotticket.Spotticket;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GetSceneryPrice {

	public static void main(String[] args) {
		// The URL must be set first, because findAllSpotmes below and every later service call go
		// through this same singleton.
		Server.getInstance().setUrl(ConfigurationInterFace.getValue("url"));//使用远程连接,连接 总服务器

		// With an empty list the loop never runs, so only the closing line is printed.
		List<Spotmes> list = Server.getInstance().getTripService().findAllSpotmes(" where 1=1  ", " ORDER BY ID ", -1, 0);
		
		//调用 价格搜索  接口   景区id
		String url = "http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx/";
		String ret = "";
		// Each spot gets its own request with a fresh timestamp and signature. A parse failure in
		// readStringXmlOut is caught there, so the loop carries on with the next spot.
		for (int i = 0; i < list.size(); i++) {
			//得到时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); // 设置时间格式
			Calendar calendar = Calendar.getInstance(); // 当前时间
			// reqTime has millisecond precision. It goes both into the signature table and into
			// the header, so the signed value and the sent value are the same string.
			String reqTime = sdf.format(calendar.getTime()); // 格式化输出

			// 2.生成<service>节点hashtable（用于生成签名）
			Hashtable<String, String> ht = new Hashtable<String, String>();
			// The table holds the values the signature is computed from. accountKey is put here
			// for signing only and is never written into the XML.
			ht.put("version", "20111128102912");
			ht.put("accountId", "YOUR_ACCOUNT_ID");
			ht.put("accountKey", "YOUR_ACCOUNT_KEY");
			ht.put("serviceName", "GetSceneryPrice");
			ht.put("reqTime", reqTime);

			// 3.生成完整xmp（根据<service>，包含<header>和<body>）
			String sub = "";
			// The header elements are written in the order version, accountID, serviceName,
			// digitalSign, reqTime. Each value is read back from ht, so what is sent matches what
			// was signed.
			sub = sub + "<?xml version='1.0' encoding='utf-8'?><request><header>";
			sub = sub + "<version>"+ ht.get("version")+ "</version>";
			sub = sub + "<accountID>" + ht.get("accountId") + "</accountID>";
			sub = sub + "<serviceName>" + ht.get("serviceName") + "</serviceName>";

			try {
				// If signing throws, the stack trace is printed and the request is still sent,
				// without a digitalSign element, instead of the loop stopping.
				sub = sub + "<digitalSign>" + SignUtil.createDigitalSign(ht) + "</digitalSign>";
			} catch (Exception e) {
				e.printStackTrace();
			}
			sub = sub + "<reqTime>" + ht.get("reqTime") + "</reqTime>";
			sub = sub + "</header><body>";

			// Each request carries just one scenery id, taken from the current spot's outid.
			sub = sub + "<sceneryIds>"+list.get(i).getOutid()+"</sceneryIds>";
			
			sub = sub + "<showDetail>1</showDetail><payType>0</payType><useCache>0</useCache>";
			sub = sub + "</body></request>";

			System.out.println(" sub : "+sub);
			//调用接口得到返回xml
			url = "http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx/";
			ret = "";
			// The reply text is parsed together with the spot it was requested for, so the tickets
			// created from it are tied to that spot.
			ret = SignUtil.ChaService(url, sub);

			System.out.println("返回的xml：  "+ret);
			
			readStringXmlOut(ret,list.get(i));
		}
		System.out.println("-----------------------------------------------------------------over---------------------------------------------------------------------");
	}
	
	/**
	 * 读取返回的xml
	 * @param ret
	 */
	public static void readStringXmlOut(String ret,Spotmes spotmes) {
        // Any exception raised while parsing or calling the service ends this call with a printed
        // stack trace; nothing is rethrown to main. A missing element makes element(...) return
        // null, so the getTextTrim after it throws and lands in that catch.
        Document doc = null; 
            try { 
                SAXReader reader = new SAXReader();
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); // 禁止DOCTYPE，防止外部实体
                doc = reader.read(new StringReader(ret)); // 将字符串转为XML 
                Element rootElt = doc.getRootElement(); // 获取根节点 
                System.out.println("根节点 ："+rootElt.getName()); // 拿到根节点的名称
                Element header = rootElt.element("header"); 
                
                // The header values are only printed and never branched on. An error reply still
                // has its body parsed, and if sceneryList is absent the call ends in the catch.
                String actionCode = header.element("actionCode").getTextTrim();
                System.out.println("应答标识 ： "+actionCode);
            		String rspType = header.element("rspType").getTextTrim();
            		System.out.println("应答/错误类型 ： "+rspType);
            		String rspCode = header.element("rspCode").getTextTrim();
            		System.out.println("应答/错误代码 ： "+rspCode);
            		String rspDesc = header.element("rspDesc").getTextTrim();
            		System.out.println("应答/错误描述 ： "+rspDesc);
            		String rspTime = header.element("rspTime").getTextTrim();
            		System.out.println("应答时间 ： "+rspTime);
                
                Element body = rootElt.element("body"); 
                Element sceneryList = body.element("sceneryList"); 
	                System.out.println("价格搜索列表 : ");
	                // The sceneries are handled in turn. An exception in one ends the whole call,
	                // so any later sceneries in the same reply are skipped.
	                Iterator sceneryIte = sceneryList.elementIterator("scenery"); 
	                System.out.println("   价格详情 ："); 
	                while(sceneryIte.hasNext()) { 
	                	Element scenery = (Element) sceneryIte.next();
	                	
	                	String sceneryId = scenery.element("sceneryId").getTextTrim(); 
	                	System.out.println("      景点Id ： "+sceneryId);
	                	
	                	Element policy = scenery.element("policy"); 
	                		System.out.println("      价格列表 ： "); 
	                		Iterator policyIte = policy.elementIterator("p"); 
	                		// A policy lacking any field read below stops this scenery here, before its
	                		// stored tickets are deleted, so they stay as they were.
	                		if (policy.selectNodes("p[not(policyId and policyName and remark and price and tcPrice and pMode and gMode and minT and maxT and dpPrize"
	                				+ " and orderUrl and realName and useCard and ticketId and ticketName and bDate and eDate and openDateType and openDateValue and closeDate"
	                				+ " and timeInterval and vertifyTimeLimit and ticketLimit and verifyType and advanceDay and timeLimit and containItems and isNeedMail and minAge and maxAge)]").size() > 0) {
	                			// For example, a single p without maxAge makes the count 1, so
	                			// nothing is deleted or inserted for this scenery or any scenery
	                			// after it in the reply.
	                			throw new Exception("价格明细不全, 景点Id " + sceneryId);
	                		}
	                		// 景点Id拼入SQL，只接受数字
	                		if (sceneryId.matches("\\d+")) {
	                			// Deleting by C_GOODSID before inserting makes each run replace
	                			// the scenery's ticket list rather than add to it. The delete uses
	                			// the id from the reply, while the new rows get their goodsid from
	                			// spotmes.getOutid().
	                			Server.getInstance().getTripService().excuteSpotticketBySql(" delete T_SPOTTICKET where C_GOODSID ="+sceneryId);
	                		}
	                		// One Spotticket is created per p element. A policy with no p elements
	                		// leaves the scenery with no ticket rows once the delete has run.
	                		while(policyIte.hasNext()) { 
	                			Element p = (Element) policyIte.next(); 
	                			System.out.println("         价格明细 ："); 
	                			// The check above has already confirmed that every child read in
	                			// this loop is present, so none of these getTextTrim calls meets a
	                			// missing element.
	                			String policyId = p.element("policyId").getTextTrim();
	                			System.out.print("             价格策略id ： "+policyId);
	                			String policyName = p.element("policyName").getTextTrim();
	                			System.out.print("   价格策略名称 ： "+policyName);
	                			String remark = p.element("remark").getTextTrim();
	                			System.out.print("    门票说明 ： "+remark);
	                			String price = p.element("price").getTextTrim();
	                			System.out.print("   门市价格 ： "+price);
	                			String tcPrice = p.element("tcPrice").getTextTrim();
	                			System.out.print("    同程价格 ： "+tcPrice);
	                			String pMode = p.element("pMode").getTextTrim();
	                			System.out.print("   支付方式 ： "+pMode);
	                			String gMode = p.element("gMode").getTextTrim();
	                			System.out.print("    取票方式 ： "+gMode);
	                			String minT = p.element("minT").getTextTrim();
	                			System.out.print("   最小票数 ： "+minT);
	                			String maxT = p.element("maxT").getTextTrim();
	                			System.out.print("    最大票数 ： "+maxT);
	                			String dpPrize = p.element("dpPrize").getTextTrim();
	                			System.out.print("   最大可用现金券 ： "+dpPrize);
	                			String orderUrl = p.element("orderUrl").getTextTrim();
	                			System.out.print("    预订跳转 ： "+orderUrl);
	                			String realName = p.element("realName").getTextTrim();
	                			System.out.print("   是否实名制 ： "+realName);
	                			String useCard = p.element("useCard").getTextTrim();
	                			System.out.print("    是否使用二代身份证 ： "+useCard);
	                			String ticketId = p.element("ticketId").getTextTrim();
	                			System.out.print("   门票类型Id ： "+ticketId);
	                			String ticketName = p.element("ticketName").getTextTrim();
	                			System.out.print("    门票类型名称 ： "+ticketName);
	                			String bDate = p.element("bDate").getTextTrim();
	                			System.out.print("   开始时间 ： "+bDate);
	                			String eDate = p.element("eDate").getTextTrim();
	                			System.out.print("    结束时间 ： "+eDate);
	                			String openDateType = p.element("openDateType").getTextTrim();
	                			System.out.print("   价格策略有效期类型 ： "+openDateType);
	                			String openDateValue = p.element("openDateValue").getTextTrim();
	                			System.out.print("    价格策略具体有效期 ： "+openDateValue);
	                			String closeDate = p.element("closeDate").getTextTrim();
	                			System.out.print("   价格策略里面的屏蔽节假日 ： "+closeDate);
	                			String timeInterval = p.element("timeInterval").getTextTrim();
	                			System.out.print("    下单验证时间间隔 ： "+timeInterval);
	                			String vertifyTimeLimit = p.element("vertifyTimeLimit").getTextTrim();
	                			System.out.print("   下单验证次数 ： "+vertifyTimeLimit);
	                			String ticketLimit = p.element("ticketLimit").getTextTrim();
	                			System.out.print("    下单验证票数 ： "+ticketLimit);
	                			String verifyType = p.element("verifyType").getTextTrim();
	                			System.out.print("   下单验证方式 ： "+verifyType);
	                			String advanceDay = p.element("advanceDay").getTextTrim();
	                			System.out.print("    提前预订天数 ： "+advanceDay);
	                			String timeLimit = p.element("timeLimit").getTextTrim();
	                			System.out.print("   提前预订时间 ： "+timeLimit);
	                			String containItems = p.element("containItems").getTextTrim();
	                			System.out.print("    景区包含 ： "+containItems);
	                			String isNeedMail = p.element("isNeedMail").getTextTrim();
	                			System.out.print("   是否需要邮箱 ： "+isNeedMail);
	                			String minAge = p.element("minAge").getTextTrim();
	                			System.out.print("    minAge ： "+minAge);
	                			String maxAge = p.element("maxAge").getTextTrim();
	                			System.out.println("   maxAge ： "+maxAge);
	                			
	                			// Only some fields are stored. sid is the spot's id as text and
	                			// outid is the ticket type id. goodsid is the spot's outid.
	                			// Prices, the minimum count and the maximum count (maxT, kept in
	                			// limitsfznumber) are stored as raw text. The remaining fields are
	                			// only printed.
	                			Spotticket spotticket = new Spotticket();
	                			spotticket.setSid(spotmes.getId()+"");
	                			spotticket.setOutid(ticketId);
	                			spotticket.setGoodsid(spotmes.getOutid());
	                			spotticket.setName(policyName);
	                			spotticket.setMarketprice(price);
	                			spotticket.setShopprice(tcPrice);
	                			spotticket.setMinnumber(minT);
	                			spotticket.setLimitsfznumber(maxT);
	                			spotticket.setTitle1(remark);
	                			// Each row is inserted at once, so a later failure, for example in
	                			// the notice section, leaves the delete and the rows already
	                			// written in place.
	                			Server.getInstance().getTripService().createSpotticket(spotticket);
	                		} 
		                	
	                		// The notice and ahead sections are only printed. A scenery lacking
	                		// either one ends the call in the catch after its tickets have been
	                		// saved.
	                		Element notice = scenery.element("notice"); 
	                		System.out.println("      购票须知列表 ： "); 
	                		Iterator noticeIte = notice.elementIterator("n"); 
	                		while(noticeIte.hasNext()) { 
	                			Element n = (Element) noticeIte.next(); 
	                			System.out.println("         购票须知明细 ："); 
	                			String nType = n.element("nType").getTextTrim();
	                			System.out.print("             类型 ： "+nType);
	                			String nTypeName = n.element("nTypeName").getTextTrim();
	                			System.out.println("   类型名称 ： "+nTypeName);
	                			
	                			Element nInfo = n.element("nInfo"); 
		                		System.out.println("             须知列表 ： "); 
		                		Iterator infoIte = nInfo.elementIterator("info"); 
		                		while(infoIte.hasNext()) { 
		                			Element info = (Element) infoIte.next(); 
		                			System.out.println("                须知明细 ："); 
		                			String nId = info.element("nId").getTextTrim();
		                			System.out.print("                   须知排序 ： "+nId);
		                			String nName = info.element("nName").getTextTrim();
		                			System.out.print("   须知名称 ： "+nName);
		                			String nContent = info.element("nContent").getTextTrim();
		                			System.out.println("   须知内容 ： "+nContent);
		                		} 
	                		} 
	                		
	                		Element ahead = scenery.element("ahead"); 
	                			System.out.print("      提前预订列表 ： "); 
	                			String day = ahead.element("day").getTextTrim();
	                			System.out.print("   提前预订天数 ： "+day);
	                			String time = ahead.element("time").getTextTrim();
	                			System.out.println("   提前预订时间 ： "+time);
	                	
	        			} 
            	
            	} catch (Exception e) { 
                	// The failure is only printed, so main goes on to the next spot.
                	e.printStackTrace(); }
	} 
	
}
