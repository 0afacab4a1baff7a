/*
 * Sends a GetCountyListByCityId request for one city and returns the raw XML reply. The caller's
 * Hashtable carries version, accountId, accountKey, reqTime and cityId. getCountyListByCityId
 * writes serviceName into that same table, signs it through the createDigitalSign it inherits,
 * builds the XML string and posts it with commons-httpclient. Nothing is parsed here. A non-200
 * status or a transport exception leaves the returned string empty.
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
 * 获取城市内所有区县
 * 
 */
public class Http2GetCountyListByCityId extends ClientDemo {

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
		// cityId is the one key this service adds to the shared header values. main discards the
		// returned reply.
		ht.put("cityId", "61");
		
		try {
			getCountyListByCityId(ht);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * 
	 * 获取城市内所有区县
	 * 
	 * @throws UnsupportedEncodingException 
	 */
	public static String getCountyListByCityId(Hashtable<String, String> ht) throws UnsupportedEncodingException {
		
		// The caller's table is changed here. serviceName has to be set before the sign call
		// below, which receives both the table and this value.
		ht.put("serviceName", "GetCountyListByCityId");
		/********************************* 组装 XML 请求报文 **********************************/
		String strRequest = "";
		strRequest += "<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest += "<request>";
		strRequest += "<header>";
		strRequest += "<version>" + ht.get("version") + "</version>";
		strRequest += "<accountID>" + ht.get("accountId") + "</accountID>";
		strRequest += "<serviceName>" + ht.get("serviceName")+ "</serviceName>";
		try {
			// If signing throws, the trace is printed and the header simply has no digitalSign
			// element.
			strRequest += "<digitalSign>"
					+ createDigitalSign(ht,ht.get("serviceName"),ht.get("reqTime")) + "</digitalSign>";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		strRequest += "<reqTime>" + ht.get("reqTime") + "</reqTime>";
		strRequest += "</header>";
		strRequest += "<body>";
		// The city id is the one the caller put in the table.
		strRequest += "<cityId>" + ht.get("cityId") + "</cityId>";
		strRequest += "</body>";
		strRequest += "</request>";
		/**
		 * 组装 XML 请求报文 over
		 **********************************/

		/******************************** 发送同程请求 **********************************/
		System.out.println("\ufffd\ufffd\ufffd\ufffd:"+strRequest);
		// Encoding to UTF-8 by name is the source of the UnsupportedEncodingException this method
		// declares.
		byte[] b = strRequest.getBytes("utf-8");
		InputStream isStream = new ByteArrayInputStream(b, 0, b.length);
		PostMethod postMethod = new PostMethod("http://tcopenapi.17usoft.com/Handlers/General/AdministrativeDivisionsHandler.ashx");
		// b.length gives the body's byte count, so Content-Length stays correct even when a value
		// in the table is not ASCII.
		RequestEntity requestEntity= new InputStreamRequestEntity(isStream, b.length,"application/soap+xml;charset=utf-8");
		postMethod.setRequestEntity(requestEntity);
		String responsexml = "";
		HttpClient hcClient = new HttpClient();
		try {
		int statuscode;
		statuscode = hcClient.executeMethod(postMethod);
		// The body is read only on status 200. On other codes responsexml keeps its empty initial
		// value.
		if(statuscode == 200){
		responsexml = postMethod.getResponseBodyAsString();
		System.out.println("\ufffd\ufffd\u04e6:"+responsexml);
		}else{
		System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ub8fa"+statuscode);
		}
		} catch (HttpException e) {

		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		}

		// Callers get an empty string for an error status as well as for an HttpException or
		// IOException, since both catches only print.
		return responsexml;
	}
	
	
	
}
