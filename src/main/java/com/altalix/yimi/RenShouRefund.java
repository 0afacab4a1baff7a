/*
 * Sends a fixed refund request for one product code to the RenShouRefund operation on the
 * yangguangHost service and prints the reply. main builds the URL, dubang issues the GET through a
 * fresh DefaultHttpClient and HttpClient.getMethod, and readStringXmlOut parses the XML with dom4j
 * to print the root name and its trimmed text.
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

public class RenShouRefund {
	public static void main(String[] args) {
		String url = "http://"+ConfigurationInterFace.getValue("yangguangHost")+"/YangGuangBaoXian.asmx/RenShouRefund?";
		String sub = "UserName=demo_user&Pwd=YOUR_PASSWORD&productNo=010101";
		String ret = dubang(url+sub);
		System.out.println("ret:"+ret);
		readStringXmlOut(ret);
	}

	/**
	 * Returns whatever getMethod yields for the GET, so url must already carry the whole query.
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
            // A root that is empty or holds only whitespace leaves rootText as the empty string.
            if (rootElt.getTextTrim() != null&&!"".equals(rootElt.getTextTrim()))
                rootText = rootElt.getTextTrim();  
  
            System.out.println("String=" + rootText);  
            
      
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    } 

}
