/*
 * Fetches, for each locally stored city row, the counties below it from the remote
 * administrative-divisions service and saves each as a new Spotticketcity row. main walks the rows
 * with C_TYPE 2 and sends one signed request per row, keyed by its outid. It passes the reply,
 * along with the row's local id and parentidstr, to readStringXmlOut. That method creates one row
 * per county element, with type 3 and a parent chain that extends the city's own chain.
 */
package com.yf.tongcheng.util;

import com.yf.system.atom.server.Server;
import com.yf.system.base.spotticketcity.Spotticketcity;
import com.yf.tongcheng.SignUtil;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GetCountyListByCityId {
	public static void main(String[] args) {		
		Server.getInstance().setUrl("http://127.0.0.1:8080/service/service/");
		// Each row with C_TYPE 2 yields one request, and an empty result sends nothing.
		List<Spotticketcity> list = Server.getInstance().getTripService().findAllSpotticketcity(" where 1=1 and C_TYPE =2", "", -1, 0);
		for (int i=0;i<list.size();i++) {
			//生成requestTime
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			Calendar calendar = Calendar.getInstance();
			// The same timestamp string feeds both the signer and the reqTime element, so they
			// always match.
			String reqTime=sdf.format(calendar.getTime());
			//生成Hashtable
			Hashtable<String,String> ht = new Hashtable<String,String>();
			ht.put("version","20111128102912");
			ht.put("accountId","YOUR_ACCOUNT_ID");
			// accountKey goes only into the table given to the signer and is never placed in the
			// XML.
			ht.put("accountKey","YOUR_ACCOUNT_KEY");
			ht.put("serviceName","GetCountyListByCityId");
			ht.put("reqTime",reqTime);

			//生成sub
			String sub ="";
			sub +="<?xml version='1.0' encoding='utf-8'?><request><header>";
			sub+="<version>"+ht.get("version")+"</version>";
			sub+="<accountID>"+ht.get("accountId")+"</accountID>";
			sub+="<serviceName>"+ht.get("serviceName")+"</serviceName>";
			try {
				// If createDigitalSign throws, sub keeps its earlier value, so the request is sent
				// without any digitalSign element.
				sub+="<digitalSign>"+SignUtil.createDigitalSign(ht)+"</digitalSign>";
			} catch (Exception ex) {
				ex.printStackTrace();
				
			}
			sub+="<reqTime>"+ht.get("reqTime")+"</reqTime>";
			sub+="</header><body>";
			// The remote outid names the city to the service; the local id and parentidstr are
			// kept for linking the counties.
			sub+="<cityId>"+list.get(i).getOutid()+"</cityId>";
			
			
			
			sub+="</body></request>";
			System.out.println(" sub : "+sub);
			String url="http://tcopenapi.17usoft.com/Handlers/General/AdministrativeDivisionsHandler.ashx//";
			String ret="";
			ret=SignUtil.ChaService(url, sub);
			System.out.println("返回的xml：  "+ret);
			readStringXmlOut(ret, list.get(i).getId(), list.get(i).getParentidstr());
		}		
	}
	
	/**
	 * A reply lacking header, body, countyList or any county field raises NullPointerException,
	 * which is caught and printed. Counties created before that point stay, and the rest are
	 * skipped.
	 */
	public static void readStringXmlOut(String ret, long pid, String pidstr) {
		Document doc = null;
		try {
			// 将字符串转为XML，不允许DOCTYPE以防外部实体
			SAXReader reader = new SAXReader();
			// Refusing DOCTYPE declarations keeps external entities in the reply from being
			// resolved.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = reader.read(new StringReader(ret));

			Element rootElt = doc.getRootElement(); // 获取根节点
			System.out.println("根节点 ："+rootElt.getName());
			Element header = rootElt.element("header"); 
			
			// These codes are printed only; no check on them decides whether the body is read.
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
			Element countyList = body.element("countyList");	
			System.out.print("区划列表 : ");
			String totalCount = countyList.attributeValue("totalCount");	
			System.out.println("区划数量 : "+totalCount);
			
			//区划
			for(Iterator iter = countyList.elementIterator("county"); iter.hasNext();) {
				Element county =(Element) iter.next();
				
				System.out.print("区划 : ");
				
				String id = county.element("id").getTextTrim();
				System.out.print("   区划ID ： "+id);
				
				String name = county.element("name").getTextTrim();				
				System.out.print("   区划名字 ： "+name);
				
				String enName = county.element("enName").getTextTrim();				
				System.out.print("   英文名称 ： "+enName);
				
				String prefixLetter = county.element("prefixLetter").getTextTrim();				
				System.out.println("   首字母 ： "+prefixLetter);
				
				
				Spotticketcity spotticketcity = new Spotticketcity();
				spotticketcity.setOutid(id);
				spotticketcity.setName(name);
				spotticketcity.setPinyin(enName);
				spotticketcity.setType(3l);
				spotticketcity.setParam1(prefixLetter);
				spotticketcity.setParentid(pid+"");
				// For example, city id 40 with chain "15,1,0" gives "40,15,1,0"; a null pidstr
				// would give "40,null".
				spotticketcity.setParentidstr(pid+","+pidstr);
				Server.getInstance().getTripService().createSpotticketcity(spotticketcity);
				
				
				
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
