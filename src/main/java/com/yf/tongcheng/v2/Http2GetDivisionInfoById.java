/*
 * Sends a GetDivisionInfoById request for one division id and returns the raw XML reply. The
 * caller's Hashtable supplies version, accountId, accountKey, reqTime and divisionId.
 * getDivisionInfoById stores serviceName in that same table, signs through the inherited
 * createDigitalSign, assembles the XML and posts it with commons-httpclient. The reply is returned
 * as text. It is empty when the status is not 200 or the call throws an HttpException or
 * IOException.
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
 * 根据id获取地区具体信息
 * 
 */
public class Http2GetDivisionInfoById extends ClientDemo {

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
		// divisionId is the only service-specific key. main does not use the returned XML.
		ht.put("divisionId", "4045");
		
		try {
			getDivisionInfoById(ht);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * 根据id获取地区具体信息
	 */
	public static String getDivisionInfoById(Hashtable<String, String> ht) throws UnsupportedEncodingException{
		
		// This changes the table the caller passed in. It must run before createDigitalSign, which
		// is handed the table and this serviceName.
		ht.put("serviceName", "GetDivisionInfoById");
		/********************************* 组装 XML 请求报文 **********************************/
		String strRequest = "";
		strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest += "<request>";
		strRequest += "<header>";
		strRequest += "<version>" + ht.get("version") + "</version>";
		strRequest += "<accountID>" + ht.get("accountId") + "</accountID>";
		strRequest += "<serviceName>" + ht.get("serviceName")+ "</serviceName>";
		try {
			// A signing exception is only printed, and the request is then sent with no
			// digitalSign element.
			strRequest += "<digitalSign>"
					+ createDigitalSign(ht,ht.get("serviceName"),ht.get("reqTime")) + "</digitalSign>";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		strRequest += "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest += "</header>";
		strRequest += "<body>";
		// The division id is the one the caller put in the table.
		strRequest += "<divisionId>" + ht.get("divisionId") + "</divisionId>";
		strRequest += "</body>";
		strRequest += "</request>";

		/**
		 * 组装 XML 请求报文 over
		 **********************************/

		/******************************** 发送同程请求 **********************************/
		System.out.println("请求:"+strRequest);
		// The named-charset getBytes is what makes this method declare
		// UnsupportedEncodingException.
		byte[] b = strRequest.getBytes("utf-8");
		InputStream isStream = new ByteArrayInputStream(b, 0, b.length);
		PostMethod postMethod = new PostMethod("http://tcopenapi.17usoft.com/Handlers/General/AdministrativeDivisionsHandler.ashx");
		// Passing b.length makes Content-Length equal the UTF-8 byte count of the body, matching
		// the charset in the content type.
		RequestEntity requestEntity= new InputStreamRequestEntity(isStream, b.length,"application/soap+xml;charset=utf-8");
		postMethod.setRequestEntity(requestEntity);
		String responsexml = "";
		HttpClient hcClient = new HttpClient();
		try {
		int statuscode;
		statuscode = hcClient.executeMethod(postMethod);
		// Only a 200 status sets responsexml. Other codes are printed and leave it empty.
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

		// Error statuses and the two caught transport exceptions all produce the same empty string
		// for the caller.
		return responsexml;
	}
	
	
	
	
}
