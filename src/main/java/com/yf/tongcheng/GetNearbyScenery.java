/*
 * Fills in nearby-scenery text for stored Spotmes records that have none yet. main loads every
 * record whose C_GUIDELINES column is null and sends one signed GetNearbyScenery request per
 * record, keyed by its outid. It hands each reply, together with its record, to readStringXmlOut.
 * That method joins the returned sceneries into one delimited string, sets it as the record's
 * guidelines and saves it through updateSpotmesIgnoreNull. Records are handled one after another,
 * each with its own request time and signature.
 */
package com.yf.tongcheng;

import com.yf.system.atom.server.Server;
import com.yf.system.base.spotmes.Spotmes;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GetNearbyScenery {

	public static void main(String[] args) {
		
		
		// The service URL must be set before getTripService is called, since both the lookup and
		// every later update go through this Server instance.
		Server.getInstance().setUrl("http://127.0.0.1:8080/service/service/");
		
		// Only rows with a null C_GUIDELINES are selected, so a record whose update never ran is
		// picked up again on the next run.
		List<Spotmes> list = Server.getInstance().getTripService().findAllSpotmes(" where 1=1  AND C_GUIDELINES IS  NULL ", " ORDER BY ID ", -1, 0);
		
		for(int i=0;i<list.size();i++){
			
			// The formatter, time and table are rebuilt for each record, so each request gets its
			// own reqTime and a digitalSign computed for it.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			Calendar calendar = Calendar.getInstance();
			String reqTime = sdf.format(calendar.getTime());
			
			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("version", "20111128102912");
			ht.put("accountId", "YOUR_ACCOUNT_ID");
			ht.put("accountKey", "YOUR_ACCOUNT_KEY");
			ht.put("serviceName", "GetNearbyScenery");
			ht.put("reqTime", reqTime);
			
	        String sub = "";
	        sub += "<?xml version='1.0' encoding='utf-8'?>";
	        sub += "<request>";
	        sub += "<header>";
	        sub += "<version>" + ht.get("version") + "</version>";					//版本号
	        sub += "<accountID>" + ht.get("accountId") + "</accountID>";			//合作商ID
	        sub += "<serviceName>" + ht.get("serviceName") + "</serviceName>";		//服务名称
	        try {
				sub += "<digitalSign>" + SignUtil.createDigitalSign(ht) + "</digitalSign>";	//数字签名
			} catch (Exception e) {
				e.printStackTrace();
			}
	        sub += "<reqTime>" + ht.get("reqTime") + "</reqTime>";		//精确到毫秒
	        sub += "</header>";

	        sub += "<body>";
	        // outid holds the service's scenery id, the same value CopyOfGetSceneryList stores
	        // from sceneryId through setOutid.
	        sub += "<sceneryId>"+list.get(i).getOutid()+"</sceneryId>";	//景点ID

			// Only the first page of 30 is requested, so a record never receives more than 30
			// nearby sceneries.
			sub += "<page>1</page><pageSize>30</pageSize>";
			
			
	        sub += "</body>";
	        sub += "</request>";
	        
	        System.out.println(" sub : " + sub);
	        
	        String url = "http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx/";
	        String ret = "";
	        ret = SignUtil.ChaService(url, sub);
	        
	        System.out.println("返回的xml：  " + ret);
	        
	        readStringXmlOut(ret,list.get(i));
		}
		System.out.println("-----------------------------------------------------------------over---------------------------------------------------------------------");
	}

	/**
	 * 解析返回的xml
	 * 
	 *
	 * @param ret 需要解析的xml
	 * @param spotmes 需要更新周边景点信息的景点
	 */
	public static void readStringXmlOut(String ret,Spotmes spotmes) {
		// Unlike CopyOfGetSceneryList, rspCode is not checked here. An error reply without a body
		// or sceneryList raises a NullPointerException, the catch prints it, and the record is
		// left unsaved.
		Document doc = null;
		try {
			
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = reader.read(new StringReader(ret)); // 将字符串转为XML
			Element rootElt = doc.getRootElement(); // 获取根节点
			System.out.println("根节点 ："+ rootElt.getName());
			Element header = rootElt.element("header");	//头结点
			String actionCode = header.element("actionCode").getTextTrim();	//应答标识
			System.out.println("应答标识 ： " + actionCode);
			String rspType = header.element("rspType").getTextTrim();	//应答/错误类型
			System.out.println("应答/错误类型 ： " + rspType);
			String rspCode = header.element("rspCode").getTextTrim();	//应答/错误代码
			System.out.println("应答/错误代码 ： " + rspCode);
			
			String rspDesc = header.element("rspDesc").getTextTrim();	//应答/错误描述
			System.out.println("应答/错误描述 ： " + rspDesc);
			String rspTime = header.element("rspTime").getTextTrim();	//应答时间
			System.out.println("应答时间 ： " + rspTime);
			
			Element body = rootElt.element("body");
			Element sceneryList = body.element("sceneryList");
			System.out.println("景点列表 : ");
			
			String page = sceneryList.attributeValue("page");
			System.out.print("   页数 ： " + page);
			String pageSize = sceneryList.attributeValue("pageSize");
			System.out.print("   分页大小 ： " + pageSize);
			String totalPage = sceneryList.attributeValue("totalPage");
			System.out.print("   总页数 ： " + totalPage);
			String totalCount = sceneryList.attributeValue("totalCount");
			System.out.print("   总记录数 ： " + totalCount);
			String imgbaseURL = sceneryList.attributeValue("imgbaseURL");
			System.out.println("   图片URL前缀 ： " + imgbaseURL);
			
			Iterator ite = sceneryList.elementIterator("scenery");
			System.out.println("   景点详细信息：");
			// Each scenery appends "id@name@amount@amountAdvice|". Two results 101/A/50/45 and
			// 102/B/30/28 give "101@A@50@45|102@B@30@28|". With no scenery elements the string
			// stays empty.
			String guidelines="";
			while (ite.hasNext()) {
				Element scenery = (Element) ite.next();
				String id = scenery.element("id").getTextTrim();	//景点Id
				System.out.print("      景点Id ： " + id);
				String name = scenery.element("name").getTextTrim();	//景点名称
				System.out.print("   景点名称 ： " + name);
				String amount = scenery.element("amount").getTextTrim();	//景点门票面价
				System.out.print("   票面价 ： " + amount);
				String amountAdvice = scenery.element("amountAdvice").getTextTrim();	//景点门票同程价
				System.out.print("   同程价 ： " + amountAdvice);
				String imgpath = scenery.element("imgpath").getTextTrim();	//图片地址
				System.out.print("   图片地址 ： " + imgpath);
				String grade = scenery.element("grade").getTextTrim();	//景点等级
				System.out.print("   景点等级 ： " + grade);
				String adress = scenery.element("adress").getTextTrim();	//景点地址
				System.out.print("   景点地址 ： " + adress);
				String distance = scenery.element("distance").getTextTrim();	//距离
				System.out.println("   距离 ： " + distance);
				guidelines = guidelines+id+"@"+name+"@"+amount+"@"+amountAdvice+"|";
			}
			spotmes.setGuidelines(guidelines);
			// The update runs once per record, after all entries are collected, so a failure
			// partway through the loop saves nothing for that record.
			Server.getInstance().getTripService().updateSpotmesIgnoreNull(spotmes);
			System.out.println(guidelines);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
