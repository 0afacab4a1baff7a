/*
 * Sends a fixed purchase request to the RenShouInsurance operation on the yangguangHost service
 * and prints the XML reply, then parses it with dom4j to print the root name and its trimmed text.
 */
package com.altalix.yimi;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class RenShouInsurance {
	public static void main(String[] args) {
		String url = "http://"+ConfigurationInterFace.getValue("yangguangHost")+"/YangGuangBaoXian.asmx/RenShouInsurance?";
		// The name value is supplied percent-encoded in UTF-8.
		String sub ="UserName=13800000000&Pwd=YOUR_PASSWORD&name=%E5%BC%A0%E4%B8%89&productNo=010101&sex=1&email=user@mail.example&iphone=13900000000&idType=1&idNo=110101199001011234&birthDate=1990-01-01&nkbs=2014-09-10&flyDate=2014-09-10&startDate=2014-09-10&matuDate=2014-09-15";
		// Unlike the other request classes, this one calls HttpClient.httpget directly with a
		// UTF-8 charset instead of building its own DefaultHttpClient.
		String ret = HttpClient.httpget(url+sub,"UTF-8");
		System.out.println("ret:"+ret);
		readStringXmlOut(ret);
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
            if (rootElt.getTextTrim() != null&&!"".equals(rootElt.getTextTrim()))
                rootText = rootElt.getTextTrim();  
  
            System.out.println("String=" + rootText);  
            
      
        } catch (Exception e) {  
            // Failures to parse, including a null reply, are only printed.
            e.printStackTrace();  
        }  
    } 

}
