/*
 * Sends one fixed purchase request to the DuBangInsurance operation on the host configured as
 * yangguangHost and prints the XML reply. main joins the base URL and the query, dubang performs
 * the GET through the shared HttpClient.getMethod helper, and readStringXmlOut parses the reply
 * with dom4j and prints the root element's name and its trimmed text.
 */
package com.altalix.yimi;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.io.StringReader;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class DuBangInsurance {
	public static void main(String[] args) {
		String url = "http://"+ConfigurationInterFace.getValue("yangguangHost")+"/YangGuangBaoXian.asmx/DuBangInsurance?";
		// The base URL already ends in '?', so sub starts directly with the first parameter and
		// the values are joined exactly as written.
		String sub = "UserName=13800000000&Pwd=YOUR_PASSWORD&name=张三&productNo=DB220001&sex=1&email=user@mail.example&iphone=&idType=1&idNo=110101199001011234&birthDate=1990-01-01&nkbs=2011-12-28&flyDate=2011-12-28&startDate=2011-12-28&matuDate=2012-1-2";
		String ret = dubang(url+sub);
		System.out.println("ret:"+ret);
		readStringXmlOut(ret);
	}

	/**
	 * A new DefaultHttpClient is built on each call, so nothing is reused between requests; the
	 * result is whatever getMethod returns.
	 */
	public static String dubang(String url) {
		//创建默认的httpClient实例.    
		DefaultHttpClient httpclient = new DefaultHttpClient();
		//创建httpget    
		HttpGet httpget = new HttpGet(url);
		//发送get请求 
		return HttpClient.getMethod(httpclient, httpget);
	}
	
	public static void readStringXmlOut(String ret) {  
        Document doc = null;  
        try {  
            SAXReader reader = new SAXReader();
            // 禁止DOCTYPE，防止外部实体注入
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = reader.read(new StringReader(ret)); // 将字符串转为XML  
            Element rootElt = doc.getRootElement(); // 获取根节点  
            System.out.println("根节点：" + rootElt.getName()); // 拿到根节点的名称  
            
            String rootText ="";  
            // getTextTrim is called twice; rootText stays empty when the root holds only whitespace
            // or child elements.
            if (rootElt.getTextTrim() != null&&!"".equals(rootElt.getTextTrim()))
                rootText = rootElt.getTextTrim();  
  
            System.out.println("String=" + rootText);  
            
      
        } catch (Exception e) {  
            // Any failure, including a null reply, a disallowed DOCTYPE or malformed XML, is
            // printed here and the method returns normally.
            e.printStackTrace();  
        }  
    } 

}
