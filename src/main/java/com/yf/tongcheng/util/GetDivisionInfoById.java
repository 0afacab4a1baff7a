/*
 * Looks up one administrative division by a fixed id through the signed-XML service and prints its
 * details; nothing is stored. main builds the request, with the signature computed from a table
 * that includes the request time. It sends the request through SignUtil.ChaService and hands the
 * raw reply to readStringXmlOut, which prints the header codes and the fields of the division
 * element.
 */
package com.yf.tongcheng.util;

import com.yf.tongcheng.SignUtil;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GetDivisionInfoById {
	public static void main(String[] args) {		
			//生成requestTime
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			Calendar calendar = Calendar.getInstance();
			// One timestamp is used for both the signature input and the reqTime element so that
			// the two match.
			String reqTime=sdf.format(calendar.getTime());
			//生成Hashtable
			Hashtable<String,String> ht = new Hashtable<String,String>();
			ht.put("version","20111128102912");
			ht.put("accountId","YOUR_ACCOUNT_ID");
			// accountKey is given only to the signer and never appears in the request body.
			ht.put("accountKey","YOUR_ACCOUNT_KEY");
			ht.put("serviceName","GetDivisionInfoById");
			ht.put("reqTime",reqTime);

			//生成sub
			String sub ="";
			sub +="<?xml version='1.0' encoding='utf-8'?><request><header>";
			sub+="<version>"+ht.get("version")+"</version>";
			sub+="<accountID>"+ht.get("accountId")+"</accountID>";
			sub+="<serviceName>"+ht.get("serviceName")+"</serviceName>";
			try {
				// A signing exception leaves sub unchanged, so the request then carries no
				// digitalSign element.
				sub+="<digitalSign>"+SignUtil.createDigitalSign(ht)+"</digitalSign>";
			} catch (Exception ex) {
				ex.printStackTrace();
				
			}
			sub+="<reqTime>"+ht.get("reqTime")+"</reqTime>";
			sub+="</header><body>";
			// The division id is a literal here; querying another division means changing this
			// value.
			sub+="<divisionId>484</divisionId>";
			
			
			
			sub+="</body></request>";
			System.out.println(" sub : "+sub);
			String url="http://tcopenapi.17usoft.com/Handlers/General/AdministrativeDivisionsHandler.ashx/";
			String ret="";
			ret=SignUtil.ChaService(url, sub);
			System.out.println("返回的xml：  "+ret);
			System.out.println("解析开始");
			readStringXmlOut(ret);
		}		
	
	
	/**
	 * dom4j's element(name) returns the first matching child, so only the first division in the
	 * body is read. Any absent element throws NullPointerException, which ends parsing in the
	 * catch block after whatever was already printed.
	 */
	public static void readStringXmlOut(String ret) {
		Document doc = null;
		try {
			// 将字符串转为XML，不允许DOCTYPE以防外部实体
			SAXReader reader = new SAXReader();
			// Disallowing DOCTYPE prevents the reply from pulling in external entities.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = reader.read(new StringReader(ret));

			Element rootElt = doc.getRootElement(); // 获取根节点
			System.out.println("根节点 ："+rootElt.getName());
			Element header = rootElt.element("header"); 
			
			// The header codes are only printed; an error reply is noticed only when the body
			// fields it lacks cause the exception.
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
			Element division = body.element("division");	
			System.out.print("行政区列表 : ");
			
			String id = division.element("id").getTextTrim();
			System.out.print("   区划ID ： "+id);
			
			String divisionLevel = division.element("divisionLevel").getTextTrim();
			System.out.print("   区划等级 ： "+divisionLevel);
			
			String parentId = division.element("parentId").getTextTrim();
			System.out.print("   父级区划Id ： "+parentId);
			
			String name = division.element("name").getTextTrim();
			System.out.print("   名称 ： "+name);
			
			String enName = division.element("enName").getTextTrim();
			System.out.print("   英文名称 ： "+enName);
			
			String shortName = division.element("shortName").getTextTrim();
			System.out.println("   名称缩写 ： "+shortName);
	
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
