/*
 * Builds an XML request asking a remote HTTP service for its province list, POSTs it, prints the
 * request and response to the console, and returns the response body. main fills a Hashtable with
 * version, account fields and a timestamp, then calls getProvinceList. getProvinceList adds the
 * service name to that same table, reads every header value back out of it, and obtains the
 * signature through createDigitalSign, which is reached through the superclass. The HTTP status
 * and any I/O error decide whether the returned string is the body or stays empty.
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
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;

public class Http2GetProvinceList extends ClientDemo{
	
	public static void main(String[] args) {
		
		 Calendar calendar = Calendar.getInstance();
		 Date date = calendar.getTime();
		 SimpleDateFormat ymdhmsf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		 // The pattern gives millisecond precision, always 23 characters. The same string goes
		 // into the signature call and into the reqTime element, so both carry one identical
		 // value.
		 String reqTime = ymdhmsf.format(date);
		
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		ht.put("reqTime", reqTime);
		try {
			Http2GetProvinceList.getProvinceList(ht);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
	}
	
	public static String getProvinceList(Hashtable<String, String> ht) throws UnsupportedEncodingException
	{
		// This writes into the caller's table, so the caller sees serviceName afterwards. It must
		// run before the header and signature steps below, because they read the value back from
		// the table.
		ht.put("serviceName", "GetProvinceList");
		
		String strRequest="";
		
		strRequest=strRequest+"<?xml version='1.0' encoding='utf-8' standalone='yes'?>";
		strRequest=strRequest+"<request>";
		strRequest=strRequest+"<header>";
		strRequest=strRequest+"<version>"+ht.get("version")+"</version>";
		strRequest=strRequest+"<accountID>"+ht.get("accountId")+"</accountID>";
		strRequest=strRequest+"<serviceName>"+ht.get("serviceName")+"</serviceName>";
		try {
			// If createDigitalSign throws, the stack trace is printed and the assignment never
			// happens. The request is then still sent, but with no digitalSign element.
			strRequest+="<digitalSign>"+createDigitalSign(ht, ht.get("serviceName"), ht.get("reqTime"))+"</digitalSign>";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		strRequest+="<reqTime>"+ht.get("reqTime")+"</reqTime>";
		
		strRequest+="</header>";
		strRequest+="<body>";
		strRequest+="</body>";
		strRequest+="</request>";
		
		System.out.println("请求:" + strRequest);
		
		// Encoding as UTF-8 matches both the XML prolog and the content type set below. Passing
		// b.length gives the entity a known content length.
		byte[] b = strRequest.getBytes("utf-8");
		InputStream isStream = new ByteArrayInputStream(b, 0, b.length);
		
		PostMethod postMethod = new PostMethod("http://tcopenapi.17usoft.com/Handlers/General/AdministrativeDivisionsHandler.ashx");
		RequestEntity requestEntity = new InputStreamRequestEntity(isStream, b.length,
				"application/soap+xml;charset=utf-8");
		postMethod.setRequestEntity(requestEntity);
		String responsexml = "";
		HttpClient hcClient = new HttpClient();
		try {
			// Only status 200 fills responsexml. For any other status the code is printed and
			// responsexml stays "".
			int statuscode = hcClient.executeMethod(postMethod);
			if (statuscode == HttpStatus.SC_OK) // 链接成功
			{
				responsexml = postMethod.getResponseBodyAsString();
				System.out.println("响应:" + responsexml);
				
			} else {
				System.out.println("错误码：" + statuscode);

			}

		} catch (HttpException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}

		// The result is "" on a non-200 status or an I/O error, so an empty string cannot be told
		// apart from a failure.
		return responsexml;
	}

	

}
