/*
 * Pulls scenery listings city by city and creates or updates a Spotmes record for each scenery
 * returned. main loads the Spotticketcity rows with C_TYPE 2 and sends one signed XML request for
 * each page of each city. It passes every reply to readStringXmlOut, which parses it, saves each
 * scenery and returns the reply's totalPage. main compares that value with the current page to
 * decide whether to ask for the same city's next page or move to the next city. The loop index and
 * page number carry over between iterations, so all pages of one city are fetched before the next
 * city starts.
 */
package com.yf.tongcheng;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.server.Server;
import com.yf.system.base.spotmes.Spotmes;
import com.yf.system.base.spotticketcity.Spotticketcity;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GetSceneryList { 
	
	public static void main(String[] args) {
		// Set first, ahead of every getTripService call made here and in readStringXmlOut.
		Server.getInstance().setUrl(ConfigurationInterFace.getValue("url"));
		// One request is sent per page of each city row from this filter. Each reply is parsed on
		// its own, so a failure affects only that page of that city.
		List<Spotticketcity> list = Server.getInstance().getTripService().findAllSpotticketcity(" where 1=1 and C_TYPE =2", "", -1, 0);
		// page is declared in the loop header so it keeps its value across iterations; it returns
		// to 1 only when a city's pages are exhausted.
		for(int i=0, page=1;i<list.size();i++){
			SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" );
			Calendar calendar = Calendar.getInstance();
			// A fresh timestamp per request means each page's reqTime and signature differ.
			String reqTime  =  sdf.format(calendar.getTime());
			
			// The table feeds both the header elements and SignUtil.createDigitalSign; accountKey
			// is used only for the signature and never appears in the XML.
			Hashtable<String,String> ht = new Hashtable();
			ht.put("version", "20111128102912");
			ht.put("accountId", "YOUR_ACCOUNT_ID");
			ht.put("accountKey", "YOUR_ACCOUNT_KEY");
			ht.put("serviceName", "GetSceneryList");
			ht.put("reqTime", reqTime);
			
			String sub ="";
			sub+="<?xml version='1.0' encoding='utf-8'?><request><header>";
			sub+="<version>"+ht.get("version")+"</version>";
			sub+="<accountID>"+ht.get("accountId")+"</accountID>";
			sub+="<serviceName>"+ht.get("serviceName")+"</serviceName>";
			try {
				// If signing throws, the trace is printed and the request goes out without a
				// digitalSign element.
				sub+="<digitalSign>"+SignUtil.createDigitalSign(ht)+"</digitalSign>";
			} catch (Exception e) {
				e.printStackTrace();
			}
			sub+="<reqTime>"+ht.get("reqTime")+"</reqTime>";
			sub+="</header><body>";
			sub+="<clientIp>203.0.113.1</clientIp>";
			// Only cityId is filled in and the other filters are sent empty. Pages of size 100 are
			// requested until the reply's totalPage is reached.
			sub+="<provinceId></provinceId><cityId>"+list.get(i).getOutid()+"</cityId><countryId></countryId>";
			// sortType, priceRange and cs are fixed values, identical for every city and page;
			// only page and cityId vary between requests.
			sub+="<page>"+page+"</page><pageSize>100</pageSize><sortType>2</sortType><keyword></keyword><searchFields></searchFields><gradeId></gradeId>";
			sub+="<themeId></themeId><priceRange>0,1000</priceRange><cs>1</cs><longitude></longitude><latitude></latitude>";
			sub+="<radius></radius><payType></payType>";
			sub+="</body></request>";

			System.out.println(" sub : "+sub);
			String url = "http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx/";
			String ret = "";
			
			// The reply string is passed to the parser without checks; the parser catches its own
			// failures and returns 0 for them.
			ret = SignUtil.ChaService(url, sub);
			System.out.println("返回的xml：  "+ret);
			
			
			// The same city again for its next page, else the next city from page 1.
			if(page < readStringXmlOut(ret)){
				page++;
				// i-- cancels the loop's i++, so the same city is sent again with the next page.
				// With totalPage 3: page 1 returns 3, so page becomes 2; page 2 gives 2 < 3, so
				// page 3; page 3 gives 3 < 3 false. Then page resets to 1 and i advances. A return
				// of 0 (rspCode 0001, missing or non-numeric totalPage, early parse failure) ends
				// the city at its current page.
				i--;
			}else{
				page=1;
			}
		}
		
		

		System.out.println("--------------------------------------------------------over--------------------------------------------------------------");
	}
	/**
	 * Parses one reply and saves each scenery in it. The whole scenery loop sits in one try block,
	 * so the first scenery missing a required element ends processing of every later scenery in
	 * that reply. Sceneries saved before it stay saved. Returns the reply's totalPage, 0 when it
	 * has none.
	 */
	public static int readStringXmlOut(String ret)  
    {  
        Document doc=null;  
        // Stays 0 until totalPage is parsed; the early return, the catch path and the normal end
        // all return this variable.
        int pages=0;
        try {  
            // 将字符串转为XML  
            SAXReader reader = new SAXReader();
            // Disallowing DOCTYPE declarations makes a reply containing one throw during read, so
            // the method returns 0.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = reader.read(new StringReader(ret));                  
        // 获取根节点   
            Element rootElt = doc.getRootElement();  // 根节点   
            System.out.println("根节点 ："+rootElt.getName());
            
        // 拿到header节点
            Element header = rootElt.element("header");  
            
        // 应答标识
            String actionCode = header.element("actionCode").getTextTrim();  
            System.out.println("应答标识 ： "+actionCode); 
            
        // 应答/错误类型
            String rspType = header.element("rspType").getTextTrim();  
            System.out.println("应答/错误类型 ： "+rspType); 
            
        // 应答/错误代码
            String rspCode = header.element("rspCode").getTextTrim();  
            System.out.println("应答/错误代码 ： "+rspCode); 
            // Returning before the body is read makes main treat the city as finished and move on
            // to the next one from page 1.
            if("0001".equals(rspCode)){
            	return pages;
            }
            
        // 应答/错误描述
            String rspDesc = header.element("rspDesc").getTextTrim();  
            System.out.println("应答/错误描述 ： "+rspDesc); 
            
        // 应答时间
            String rspTime =header.element("rspTime").getTextTrim();
            System.out.println("应答时间 ： "+rspTime);  

        // 拿取body节点
            Element body = rootElt.element("body");
            
        //获取sceneryList节点
            Element sceneryList=body.element("sceneryList");
            System.out.println("景点列表 : "); 
            
        //   页数
            String page = sceneryList.attributeValue("page");
            System.out.print("   页数 ： "+page); 
            
        //   分页大小
            String pageSize = sceneryList.attributeValue("pageSize");
            System.out.print("   分页大小 ： "+pageSize); 
            
        //   总页数
            String totalPage = sceneryList.attributeValue("totalPage");
            System.out.print("   总页数 ： "+totalPage); 
            // String.valueOf turns a missing attribute into the text "null", which fails the digit
            // test, so null is never parsed. "12" gives 12, while "-1" or " 3" gives 0. Digits too
            // large for an int throw, the assignment is skipped and pages stays 0. Because this is
            // set before the scenery loop, a later failure inside the loop still returns the
            // parsed total.
            pages = String.valueOf(totalPage).matches("\\d+") ? Integer.parseInt(totalPage) : 0;
            
        //   总记录数
            String totalCount = sceneryList.attributeValue("totalCount");
            System.out.print("   总记录数 ： "+totalCount); 
            
        //   图片URL前缀
            String imgbaseURL = sceneryList.attributeValue("imgbaseURL");
            System.out.println("   图片URL前缀 ： "+imgbaseURL); 
           
            // Direct scenery children are walked in document order, and each is saved before the
            // next is read.
            Iterator ite = sceneryList.elementIterator("scenery");
            System.out.println("   景点详细信息："); 
            
            while(ite.hasNext()){
            Element scenery = (Element) ite.next();
            
            	//景点Id
            		String sceneryId = scenery.element("sceneryId").getTextTrim();
                	System.out.print("      景点Id ： "+sceneryId); 
                	
                     //   景点名称
                    String sceneryName = scenery.element("sceneryName").getTextTrim();
                    System.out.print("   景点名称 ： "+sceneryName); 
                     //   图片路径
                    String imgPath = scenery.element("imgPath").getTextTrim();
                    System.out.print("   图片地址 ： "+imgPath); 
                     //   景点简介  
                    String scenerySummary = scenery.element("scenerySummary").getTextTrim();
                    System.out.print("   景点简介 ： "+scenerySummary); 
                   
                     //   省Id 
                    String provinceId = scenery.element("provinceId").getTextTrim();
                    System.out.print("   省Id ： "+provinceId); 
                    
                     //   省名称  
                    String provinceName = scenery.element("provinceName").getTextTrim();
                    System.out.print("   省名称 ： "+provinceName); 
                    
                     //   城市Id
                    String cityId = scenery.element("cityId").getTextTrim();
                    System.out.print("   城市Id ： "+cityId); 
                    
                     //   城市名字
                    String cityName = scenery.element("cityName").getTextTrim();
                    System.out.print("   城市名字 ： "+cityName); 
                    
                     //   行政区划（县Id）
                    String countyId = scenery.element("countyId").getTextTrim();
                    System.out.print("   行政区划（县）Id ： "+countyId); 
                    
                    //countyName 不为null
                    if(scenery.element("countyName") !=null){
                    //   行政区划（县）名字
                    String countyName = scenery.element("countyName").getTextTrim();
                        // countyName is optional and only printed; the record keeps countyId alone
                        // as its area.
                        System.out.print("   行政区划（县）名字 ： "+countyName); 
                    }
                    
                     //   点评数  
                    String commentCount = scenery.element("commentCount").getTextTrim();
                    System.out.print("   点评数 ： "+commentCount); 
                    
                     //   问答数  
                    String questionCount = scenery.element("questionCount").getTextTrim();
                    System.out.print("   问答数 ： "+questionCount); 
                    
                     //   博客数量
                    String blogCount = scenery.element("blogCount").getTextTrim();
                    System.out.print("   博客数量 ： "+blogCount); 
                    
                     //   浏览次数
                    String viewCount = scenery.element("viewCount").getTextTrim();
                    System.out.print("   浏览次数 ： "+viewCount); 
                    
                     //   可预订情况  
                    String bookFlag = scenery.element("bookFlag").getTextTrim();
                    System.out.print("   可预订情况 ： "+bookFlag); 
                    
                     //   票面价
                    String amount = scenery.element("amount").getTextTrim();
                    System.out.print("   票面价 ： "+amount); 
                    
                     //   同程价
                    String amountAdv = scenery.element("amountAdv").getTextTrim();
                    System.out.print("   同程价 ： "+amountAdv);   	
                    
                     //   景点等级
                    String gradeId = scenery.element("gradeId").getTextTrim();
                     System.out.print("   景点等级 ： "+gradeId); 
                     
                     //   景点详细地址  
                    String sceneryAddress = scenery.element("sceneryAddress").getTextTrim();
                    System.out.print("   景点地址 ： "+sceneryAddress); 
                    
                     //   经度
                    String lon = scenery.element("lon").getTextTrim();
                    System.out.print("   经度 ： "+lon); 
                    
                     //   纬度  
                    String lat = scenery.element("lat").getTextTrim();
                    System.out.print("   纬度 ： "+lat); 
                     //   距离 
                    String distance = scenery.element("distance").getTextTrim();
                    System.out.print("   距离 ： "+distance); 
                    
                    
                    //参数设置
                    Spotmes spotmes = new Spotmes();
                    List<Spotmes> listspot = null;
                    // sceneryId 直接拼入查询条件，只接受纯数字
                    if(sceneryId.matches("\\d+")){
                    	listspot = Server.getInstance().getTripService().findAllSpotmes(" WHERE 1=1 AND C_OUTID ="+sceneryId, " ORDER BY ID ", -1, 0);
                    }
                    if(listspot != null && listspot.size()>0){
                    	// When several rows share the outid, only the first in ID order is
                    	// updated.
                    	spotmes = listspot.get(0);
                    }
                    spotmes.setOutid(sceneryId);
                    spotmes.setName(sceneryName);
                    spotmes.setSid(scenerySummary);
                    spotmes.setProvineid(provinceId);
                    spotmes.setCityid(cityId);
                    spotmes.setAreaid(countyId);
                    spotmes.setAddress(sceneryAddress);
                    spotmes.setParam2(lon+"@"+lat);
                    spotmes.setParam3(gradeId);
                    spotmes.setMinipics(imgPath);
                    spotmes.setUid(amount+"@"+amountAdv);
                 
                        	
                //判断是否有themeList节点     
                    if(scenery.selectNodes("themeList").size()>0) 
                    {
                    	
                    //  获取themeList节点 
                    	Element themeList = scenery.element("themeList");
                    	
                    	System.out.print("   景点主题列表 ： ");
                        // Every theme overwrites param1, so the record keeps only the last theme's
                        // name. Without a themeList, param1 is not set here and an updated record
                        // keeps its stored value.
                        Iterator iterator = themeList.elementIterator("theme");

                        while(iterator.hasNext()){
                        	Element theme = (Element) iterator.next();
                        	
                        	System.out.print("   景点主题 ："); 
                        	
                       //  景点主题id    
                        	String themeId = theme.element("themeId").getTextTrim();
                        	System.out.print("    景点主题Id ： "+themeId); 
                        	
                        //   景点主题名称
                        	String themeName = theme.element("themeName").getTextTrim();
                        	System.out.println("   景点主题名称 ： "+themeName); 
                        	
                        	//参数设置
                        	spotmes.setParam1(themeName);
                        	
                        }
                    }
                    // Save happens before the suitherdList and impressionList blocks are read. A
                    // missing child element there leaves this scenery saved but, through the
                    // shared try block, skips every later scenery in the reply.
                    if(listspot != null && listspot.size()>0){
                    	Server.getInstance().getTripService().updateSpotmesIgnoreNull(spotmes);
                    }else{
                    	Server.getInstance().getTripService().createSpotmes(spotmes);
                    }
                    
                  //判断是否有suitherdList节点  
                    if(scenery.selectNodes("suitherdList").size()>0)
                    {
                    	
                        Element suitherdList = scenery.element("suitherdList");
                    	System.out.print("   适合人群列表 ： ");
                    	
                        // Suitable-crowd entries are printed only and never stored.
                        Iterator iterator = suitherdList.elementIterator("suitherd");

                        while(iterator.hasNext()){
                        	Element suitherd = (Element) iterator.next();
                        	
                        	System.out.print("   适合人群 ："); 
                        	
                       //  适合人群Id    
                        	String suitherdId = suitherd.element("suitherdId").getTextTrim();
                        	System.out.print("    适合人群Id ： "+suitherdId); 
                        	
                        //   适合人群名称
                        	String suitherdName = suitherd.element("suitherdName").getTextTrim();
                        	System.out.println("   适合人群名称 ： "+suitherdName); 
                        	
                        }	
                    	
                    	
                    }
                    //判断是否有impressionList节点
                     if(scenery.selectNodes("impressionList").size()>0)
                    {
                    	Element impressionList = scenery.element("impressionList");
                    	System.out.print("   游客印象列表 ： ");
                        // Impression entries are printed only; nothing here changes the record,
                        // which is already saved.
                        Iterator iterator = impressionList.elementIterator("impression");

                        while(iterator.hasNext()){
                        	Element impression = (Element) iterator.next();
                        	
                        	System.out.print("   游客印象 ："); 
                        	
                       //  游客印象Id    
                        	String impressionId = impression.element("impressionId").getTextTrim();
                        	System.out.print("    游客印象Id ： "+impressionId); 
                        	
                        //   游客印象名称
                        	String impressionName = impression.element("impressionName").getTextTrim();
                        	System.out.println("   游客印象名称 ： "+impressionName); 
                        	
                        }
                    }
            	
            	}	
            
            
           
            
            
        } catch (Exception e) {  
            // Any exception is printed and swallowed; the method still falls through to return
            // whatever pages held when it occurred.
            e.printStackTrace();  
        }  
        // The returned total drives main's paging loop; it is reported even when some sceneries in
        // this reply were not saved.
        return pages;
    }  

}
