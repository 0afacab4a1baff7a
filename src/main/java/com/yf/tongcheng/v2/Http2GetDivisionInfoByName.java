/*
 * Sends a GetDivisionInfoByName request for one division name and returns the raw XML reply. The
 * caller fills a Hashtable with version, accountId, accountKey, reqTime and divisionName.
 * getDivisionInfoByName sets serviceName in that same table, signs it with the createDigitalSign
 * it inherits, builds the XML and posts it with commons-httpclient. The method does no parsing. An
 * empty string is returned when the status is not 200 or an HttpException or IOException is
 * caught.
 */
package com.yf.tongcheng.v2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;

/**
 * 
 * 根据地区名称获取具体信息
 * 
  */
public class Http2GetDivisionInfoByName extends ClientDemo {

	public static void main(String[] args) {

		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime(); 
		SimpleDateFormat ymdhmsf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		//系统当前时间
		String reqTime = ymdhmsf.format(date);
		
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		ht.put("reqTime", reqTime);
		// divisionName is the only service-specific key. The name is placed into the XML as given,
		// so a name containing characters special in XML would change the markup. main ignores the
		// returned reply.
		ht.put("divisionName", "海沧区");
		
		try {
			getDivisionInfoByName(ht);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * 根据地区名称获取具体信息
	 */
	public static String getDivisionInfoByName(Hashtable<String, String> ht) throws UnsupportedEncodingException{
		
		// The caller's table is changed by this put. It has to happen before createDigitalSign,
		// which receives the table together with this serviceName.
		ht.put("serviceName", "GetDivisionInfoByName");
		/********************************* 组装 XML 请求报文 **********************************/
		String strRequest = "";
		strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest += "<request>";
		strRequest += "<header>";
		strRequest += "<version>" + ht.get("version") + "</version>";
		strRequest += "<accountID>" + ht.get("accountId") + "</accountID>";
		strRequest += "<serviceName>" + ht.get("serviceName")+ "</serviceName>";
		try {
			// If signing throws, only the trace is printed, and the header goes out without
			// digitalSign.
			strRequest += "<digitalSign>"
					+ createDigitalSign(ht,ht.get("serviceName"),ht.get("reqTime")) + "</digitalSign>";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		strRequest += "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest += "</header>";
		strRequest += "<body>";
		// The division name is the one the caller put in the table.
		strRequest += "<divisionName>" + ht.get("divisionName") + "</divisionName>";
		strRequest += "</body>";
		strRequest += "</request>";

		/**
		 * 组装 XML 请求报文 over
		 **********************************/

		/******************************** 发送同程请求 **********************************/
		System.out.println("请求:"+strRequest);
		// The body holds Chinese text, so the length must be the byte count. A name such as "海沧区" is
		// 3 characters but 9 UTF-8 bytes, and b.length keeps Content-Length right.
		byte[] b = strRequest.getBytes("utf-8");
		// The stream wraps the whole byte array, offset 0 through b.length, so every encoded byte
		// of the name is sent.
		InputStream isStream = new ByteArrayInputStream(b, 0, b.length);
		PostMethod postMethod = new PostMethod("http://tcopenapi.17usoft.com/Handlers/General/AdministrativeDivisionsHandler.ashx");
		// The charset in the content type must match the getBytes encoding above, or the server
		// would misread the Chinese name.
		RequestEntity requestEntity= new InputStreamRequestEntity(isStream, b.length,"application/soap+xml;charset=utf-8");
		postMethod.setRequestEntity(requestEntity);
		String responsexml = "";
		HttpClient hcClient = new HttpClient();
		try {
		int statuscode;
		statuscode = hcClient.executeMethod(postMethod);
		// responsexml is filled only on status 200. Any other code is printed and the empty
		// starting value is returned.
		if(statuscode == 200){
		responsexml = postMethod.getResponseBodyAsString();
		System.out.println("响应:"+responsexml);
		}else{
		System.out.println("错误码："+statuscode);
		}
		} catch (HttpException e) {

		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		}

		// A caller sees the same empty string whether the server answered with an error code or
		// the connection threw, because both catches only print.
		return responsexml;
	}
	
	
	
	
}
