/*
 * Runs a scenery-detail query for each stored Spotmes record and writes three fields from each
 * reply back to that record. main loads the records through the trip service, and for each one
 * builds a signed XML request keyed by the record's outid, posts it with SignUtil.ChaService, and
 * passes the reply and the same Spotmes object to readStringXmlOut. That method prints the header
 * and scenery fields, then sets info, notice and state on the record and saves it with
 * updateSpotmesIgnoreNull. Records are handled one after another; a failure for one record is
 * printed and the loop moves on to the next.
 */
package com.yf.tongcheng;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.server.Server;
import com.yf.system.base.spotmes.Spotmes;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/* 
 * 本demo实现了调用同程景点详情接口以及对返回的结果进行解析，并更新景点信息。
 * 
 */
public class GetSceneryDetail {

    public static void main(String[] args) {

    	// Set once, before the record lookup and before any of the per-record updates.
    	Server.getInstance().setUrl(ConfigurationInterFace.getValue("url"));
    	// The condition where 1=1 applies no filter, so every Spotmes row is loaded in ID order,
    	// and that order fixes the order of the requests.
    	List<Spotmes> list=Server.getInstance().getTripService().findAllSpotmes(" where 1=1  ", " ORDER BY ID ",-1,0);
    	
    	// Each iteration makes a new timestamp, Hashtable and signature, so every request is
    	// signed with its own reqTime.
    	for (int i = 0; i < list.size(); i++) {
    		//请求时间
    		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    		        Calendar calendar = Calendar.getInstance();
    		        String reqTime=sdf.format(calendar.getTime());
    	    /*
    	     * 加密报文header消息参数
    	     */
    	        Hashtable<String,String> ht=new Hashtable<String, String>();
    	        ht.put("version", "20111128102912");
    	        ht.put("accountId", "YOUR_ACCOUNT_ID");
    	        // accountKey goes only to the signer; it is never written into the request XML.
    	        ht.put("accountKey", "YOUR_ACCOUNT_KEY");
    	        ht.put("serviceName", "GetSceneryDetail");
    	        ht.put("reqTime", reqTime);
    	        
    	        String sub="";
    	        sub=sub+"<?xml version='1.0' encoding='utf-8'?><request><header>";
    	        sub=sub+"<version>"+ht.get("version")+"</version>";
    	        sub=sub+"<accountID>"+ht.get("accountId")+"</accountID>";
    	        sub=sub+"<serviceName>"+ht.get("serviceName")+"</serviceName>";
    	        //获取数字签名方法，传入hashtable
    	        try {
    				// If signing throws, the trace is printed and the request goes out without a
    				// digitalSign element.
    				sub=sub+"<digitalSign>"+SignUtil.createDigitalSign(ht)+"</digitalSign>";
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    	        sub=sub+"<reqTime>"+ht.get("reqTime")+"</reqTime>";
    	        sub=sub+"</header><body>";
    	        /*
    	         * body请求参数
    	         */
    	        sub=sub+"<sceneryId>"+list.get(i).getOutid()+"</sceneryId><cs>1</cs>";
    	        sub+="</body></request>";
    	        System.out.println(" sub : "+sub);
    	        /*
    	         * 请求地址
    	         */
    	        String url="http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx/";
    	        
    	        String ret = "";
    	        // The reply for this record is parsed and saved before the next iteration builds
    	        // its request.
    	        ret=SignUtil.ChaService(url,sub);
    	        System.out.println("返回的xml：  " + ret);
    	        
    	        // The same list element is passed, so the update targets the record whose outid
    	        // was queried.
    	        readStringXmlOut(ret,list.get(i));
		}
    	// Printed once the loop ends, even when some records failed, because each failure is
    	// caught inside readStringXmlOut.
    	System.out.println("-----------------------------------------------------------------over---------------------------------------------------------------------");
    }
    
    /**
     * Prints a scenery-detail reply and copies intro, buyNotice and bookFlag into spotmes before
     * saving it. Every element read here, including city, province and theme, is required:
     * element() returns null for a missing child, the next call throws, and the update for this
     * record is skipped.
     */
    public static void readStringXmlOut(String ret,Spotmes spotmes){
        Document doc = null;
        
        try {
            // 将字符串转为XML，禁用DOCTYPE以防止外部实体解析
            SAXReader reader = new SAXReader();
            // A reply that contains any DOCTYPE declaration is rejected during read and ends in
            // the catch below.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = reader.read(new StringReader(ret));
            // 获取根节点
            Element rootElt = doc.getRootElement(); // 获取根节点
            System.out.println("根节点 ："+rootElt.getName()); // 拿到根节点的名称
            Element header=rootElt.element("header");
            
            //应答标识
            String actionCode=header.element("actionCode").getTextTrim();
            System.out.println("应答标识 ： "+actionCode);
            
            //应答/错误类型
            String rspType=header.element("rspType").getTextTrim();
            System.out.println("应答/错误类型 ： "+rspType);
            
            //应答/错误代码
            String rspCode=header.element("rspCode").getTextTrim();
            System.out.println("应答/错误代码 ： "+rspCode);
            
            //应答/错误描述
            String rspDesc=header.element("rspDesc").getTextTrim();
            System.out.println("应答/错误描述 ： "+rspDesc);
            
            //应答时间
            String rspTime=header.element("rspTime").getTextTrim();
            System.out.println("应答时间 ： "+rspTime);

            Element body=rootElt.element("body");
            
			//景点详细信息
            Element scenery=body.element("scenery");
            System.out.println("景点详细信息 : ");
            
            //景点Id
            String sceneryId=scenery.element("sceneryId").getTextTrim();
            System.out.println("   景点Id ： "+sceneryId);
            
            //景点名称
            String sceneryName=scenery.element("sceneryName").getTextTrim();
            System.out.println("   景点名称 ： "+sceneryName);
            
            //可预订情况
            String bookFlag=scenery.element("bookFlag").getTextTrim();
            System.out.println("   可预订情况 ： "+bookFlag);
            
            //景点等级
            String grade=scenery.element("grade").getTextTrim();
            System.out.println("   景点等级 ： "+grade);
            
            //景点地址
            String address=scenery.element("address").getTextTrim();
            System.out.println("   景点地址 ： "+address);
            
			//城市Id
            Element city=scenery.element("city");
            // city and province carry their id as an attribute and their name as element text, so
            // both values come from the same element.
            String cityid=city.attributeValue("id");
            System.out.print("   城市Id ： "+cityid);
            
			//城市名字
            System.out.println("   城市名字 ： "+city.getTextTrim());
            
            
			//省Id
            Element province=scenery.element("province");
            String provinceid=province.attributeValue("id");
            System.out.print("   省Id ： "+provinceid);
            
			//省名称
            System.out.println("   省名称 ： "+province.getTextTrim());
            
            //同程价
            String amountAdvice=scenery.element("amountAdvice").getTextTrim();
            System.out.println("   同程价 ： "+amountAdvice);
            
            //Mapbar经度/百度经度
            String lon=scenery.element("lon").getTextTrim();
            System.out.println("   Mapbar经度/百度经度 ： "+lon);
            
            //Mapbar纬度/百度纬度
            String lat=scenery.element("lat").getTextTrim();
            System.out.println("   Mapbar纬度/百度纬度 ： "+lat);
            
            //景点简介
            String intro=scenery.element("intro").getTextTrim();
            System.out.println("   景点简介 ： "+intro);
            
            //支付类型
            String payMode=scenery.element("payMode").getTextTrim();
            System.out.println("   支付类型 ： "+payMode);
            
            //是否需要证件号
            String ifUseCard=scenery.element("ifUseCard").getTextTrim();
            System.out.println("   是否需要证件号 ： "+ifUseCard);
            
			//景点主题
            Element theme=scenery.element("theme");
            System.out.println("   景点主题 ： ");
            
            //景点主题Id
            String themeId=theme.element("themeId").getTextTrim();
            System.out.print("      景点主题Id ： "+themeId);
            
			//景点主题名称
            String themeName=theme.element("themeName").getTextTrim();
            System.out.println("      景点主题名称 ： "+themeName);
            
            
            //购票需知
            String buyNotice=scenery.element("buyNotice").getTextTrim();
            System.out.println("   购票需知 ： "+buyNotice);
            
            //更新景点简介、购票需知及预订状态
			spotmes.setInfo(intro);
			spotmes.setNotice(buyNotice);
			spotmes.setState(Long.parseLong(bookFlag));
			// This call runs only after every field above was read without error, and it receives
			// the list's own object, so the list in main holds the updated values too.
			Server.getInstance().getTripService().updateSpotmesIgnoreNull(spotmes);
            
            
        } catch (Exception e) {
            // Catching here lets main's loop continue with the remaining records.
            e.printStackTrace();
        }
    }
}
