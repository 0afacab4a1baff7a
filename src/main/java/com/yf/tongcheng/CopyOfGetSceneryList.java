/*
 * Builds one GetSceneryList request as an XML string, sends it with SignUtil.ChaService and prints
 * the parsed reply. main fills a Hashtable with the header values and hands the whole table to
 * SignUtil.createDigitalSign to get the digitalSign element. It then appends a fixed query body
 * (page 1, 100 per page, price range 0 to 10000) and passes the returned text to readStringXmlOut.
 * That method walks the header, the sceneryList attributes and each scenery element, printing
 * every field and copying several of them into a Spotmes object. Nothing is returned, so every
 * outcome shows up only as console output.
 */
package com.yf.tongcheng;

import com.yf.system.base.spotmes.Spotmes;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CopyOfGetSceneryList {

	public static void main(String[] args) {
		
		// The pattern keeps milliseconds, so reqTime has the millisecond precision the reqTime
		// header comment asks for.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Calendar calendar = Calendar.getInstance();
		String reqTime = sdf.format(calendar.getTime());
		
		// The whole table goes to createDigitalSign, including accountKey, which is never written
		// into the XML, so all five entries must be in place before that call.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		ht.put("serviceName", "GetSceneryList");
		ht.put("reqTime", reqTime);
		
        // Values are concatenated without XML escaping, so each inserted value must already be
        // valid element text.
        String sub = "";
        sub += "<?xml version='1.0' encoding='utf-8'?>";
        sub += "<request>";
        sub += "<header>";
        sub += "<version>" + ht.get("version") + "</version>";					//版本号
        sub += "<accountID>" + ht.get("accountId") + "</accountID>";			//合作商ID
        sub += "<serviceName>" + ht.get("serviceName") + "</serviceName>";		//服务名称
        // If signing throws, the stack trace is printed and the request still goes out, only
        // without a digitalSign element.
        try {
			sub += "<digitalSign>" + SignUtil.createDigitalSign(ht) + "</digitalSign>";	//数字签名
		} catch (Exception e) {
			e.printStackTrace();
		}
        sub += "<reqTime>" + ht.get("reqTime") + "</reqTime>";		//精确到毫秒
        sub += "</header>";

        sub += "<body>";
        sub += "<clientIp>120.0.0.1</clientIp>";
        sub += "<provinceId></provinceId><cityId></cityId><countryId></countryId>";
		//省、城市、县，均留空
        sub += "<page>1</page><pageSize>100</pageSize><sortType>2</sortType><keyword></keyword><searchFields></searchFields><gradeId></gradeId>";
		//page当前页码; pageSize每页返回的条数; sortType排序方式; keyword关键词搜索；searchFields搜索字段；gradeId 景点等级ID
        sub += "<themeId></themeId><priceRange>0,10000</priceRange><cs>1</cs>";
		//themeId主题ID；priceRange景点门票价格区间；cs价格类型
        sub += "<longitude></longitude><latitude></latitude>";
		//longitude经度；latitude纬度
        sub += "<radius></radius><payType></payType>";
		//radius搜索半径；payType支付方式
        sub += "</body>";
        sub += "</request>";
        
        System.out.println(" sub : " + sub);
        
        String url = "http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx/";
        String ret = "";
        // Whatever ChaService returns is parsed as the reply; an empty or non-XML reply surfaces
        // as a parse exception inside readStringXmlOut.
        ret = SignUtil.ChaService(url, sub);
        
        System.out.println("返回的xml：  " + ret);
        
        readStringXmlOut(ret);

	}

	/**
	 * 解析返回的xml
	 * 
	 *
	 * @param ret 需要解析的xml
	 */
	public static void readStringXmlOut(String ret) {
		// Required fields are read with element(name).getTextTrim(), so a missing element raises a
		// NullPointerException; the single catch at the end prints it and abandons the rest of the
		// document, including any remaining scenery entries.
		Document doc = null;
		try {
			
			SAXReader reader = new SAXReader();
			// These two SAX features stop the parser from resolving external general and parameter
			// entities declared in the reply.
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
			// When rspCode is exactly "0001" the method stops after printing the three header
			// codes, before rspDesc, rspTime or the body are read.
			if("0001".equals(rspCode)){
				return;
			}
			String rspDesc = header.element("rspDesc").getTextTrim();	//应答/错误描述
			System.out.println("应答/错误描述 ： " + rspDesc);
			String rspTime = header.element("rspTime").getTextTrim();	//应答时间
			System.out.println("应答时间 ： " + rspTime);
			
			Element body = rootElt.element("body");
			Element sceneryList = body.element("sceneryList");
			System.out.println("景点列表 : ");
			
			// attributeValue gives null for an absent attribute, so a missing one prints as "null"
			// instead of failing.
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
			while (ite.hasNext()) {
				Element scenery = (Element) ite.next();
				String sceneryId = scenery.element("sceneryId").getTextTrim();	//景点Id
				System.out.print("      景点Id ： " + sceneryId);
				String sceneryName = scenery.element("sceneryName").getTextTrim();	//景点名称
				System.out.print("   景点名称 ： " + sceneryName);
				String imgPath = scenery.element("imgPath").getTextTrim();	//图片地址
				System.out.print("   图片地址 ： " + imgPath);
				String scenerySummary = scenery.element("scenerySummary").getTextTrim();	//景点简介
				System.out.print("   景点简介 ： " + scenerySummary);
				String provinceId = scenery.element("provinceId").getTextTrim();	//省Id
				System.out.print("   省Id ： " + provinceId);
				String provinceName = scenery.element("provinceName").getTextTrim();	//省名称
				System.out.print("   省名称 ： " + provinceName);
				String cityId = scenery.element("cityId").getTextTrim();	//城市Id
				System.out.print("   城市Id ： " + cityId);
				String cityName = scenery.element("cityName").getTextTrim();	//城市名字
				System.out.print("   城市名字 ： " + cityName);
				String countyId = scenery.element("countyId").getTextTrim();	//行政区划（县）Id
				System.out.print("   行政区划（县）Id ： " + countyId);
				// countyName is the only scenery child tested for presence; every other field read
				// here is required.
				if(scenery.element("countyName")!=null){
					String countyName = scenery.element("countyName").getTextTrim();	//行政区划（县）名字
					System.out.print("   行政区划（县）名字 ： " + countyName);
				}
				String commentCount = scenery.element("commentCount").getTextTrim();	//点评数
				System.out.print("   点评数 ： " + commentCount);
				String questionCount = scenery.element("questionCount").getTextTrim();	//问答数
				System.out.print("   问答数 ： " + questionCount);
				String blogCount = scenery.element("blogCount").getTextTrim();	//博客数量
				System.out.print("   博客数量 ： " + blogCount);
				String viewCount = scenery.element("viewCount").getTextTrim();	//浏览次数
				System.out.print("   浏览次数 ： " + viewCount);
				String bookFlag = scenery.element("bookFlag").getTextTrim();	//可预订情况
				System.out.print("   可预订情况 ： " + bookFlag);
				String amount = scenery.element("amount").getTextTrim();	//票面价
				System.out.print("   票面价 ： " + amount);
				String amountAdv = scenery.element("amountAdv").getTextTrim();	//同程价
				System.out.print("   同程价 ： " + amountAdv);
				String gradeId = scenery.element("gradeId").getTextTrim();	//景点等级
				System.out.print("   景点等级 ： " + gradeId);
				String sceneryAddress = scenery.element("sceneryAddress").getTextTrim();	//景点地址
				System.out.print("   景点地址 ： " + sceneryAddress);
				String lon = scenery.element("lon").getTextTrim();	//经度
				System.out.print("   经度 ： " + lon);
				String lat = scenery.element("lat").getTextTrim();	//纬度
				System.out.print("   纬度 ： " + lat);
				String distance = scenery.element("distance").getTextTrim();	//距离
				System.out.print("   距离 ： " + distance);
				Spotmes s = new Spotmes();
				s.setOutid(sceneryId);
				s.setName(sceneryName);
				s.setSid(scenerySummary);
				s.setProvineid(provinceId);
				s.setCityid(cityId);
				s.setAreaid(countyId);
				s.setAddress(sceneryAddress);
				s.setParam2(lon+"@"+lat);
				s.setParam3(gradeId);
				s.setMinipics(imgPath);
				s.setUid(amount+"@"+amountAdv);
				
				// selectNodes only tests whether a themeList child exists before iterating it.
				// setParam1 runs once per theme, so with themes "A" then "B", param1 ends as "B".
				if(scenery.selectNodes("themeList").size()>0){
					Element themeList = scenery.element("themeList");
					System.out.print("   景点主题列表 ： ");
					Iterator iterator = themeList.elementIterator("theme");
					while (iterator.hasNext()) {
						Element theme = (Element) iterator.next();
						System.out.print("   景点主题 ："); 
						String themeId = theme.element("themeId").getTextTrim();	//主题Id
						System.out.print("    景点主题Id ： " + themeId);
						String themeName = theme.element("themeName").getTextTrim();	//主题名称
						System.out.println("   景点主题名称 ： " + themeName);
						s.setParam1(themeName);
					}
				}
				
				// Suitable-crowd entries are only printed; nothing from them reaches the Spotmes
				// object.
				if(scenery.selectNodes("suitherdList").size()>0){
					Element suitherdList = scenery.element("suitherdList");
					System.out.print("   适合人群列表 ： ");
					Iterator iterator = suitherdList.elementIterator("suitherd");
					while (iterator.hasNext()) {
						Element suitherd = (Element) iterator.next();
						System.out.print("   适合人群 ："); 
						String suitherdId = suitherd.element("suitherdId").getTextTrim();	//适合人群Id
						System.out.print("    适合人群Id ： " + suitherdId);
						String suitherdName = suitherd.element("suitherdName").getTextTrim();	//适合人群名称
						System.out.println("   适合人群名称 ： " + suitherdName);
					}
				}
				
				// Impression entries are likewise only printed.
				if(scenery.selectNodes("impressionList").size()>0){
					Element impressionList = scenery.element("impressionList");
					System.out.print("   游客印象列表 ： ");
					Iterator iterator = impressionList.elementIterator("impression");
					while (iterator.hasNext()) {
						Element impression = (Element) iterator.next();
						System.out.print("   游客印象 ："); 
						String impressionId = impression.element("impressionId").getTextTrim();	//游客印象Id
						System.out.print("    游客印象Id ： " + impressionId);
						String impressionName = impression.element("impressionName").getTextTrim();	//游客印象名称
						System.out.println("   游客印象名称 ： " + impressionName);
					}
				}
				
			}
			
		}catch (Exception e) {
			// The exception is printed and swallowed, so main ends normally whatever went wrong
			// during parsing.
			e.printStackTrace();
		}
	}
}
