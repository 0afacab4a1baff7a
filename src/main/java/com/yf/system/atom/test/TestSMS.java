/*
 * Sends one test text message by building a GET URL from account, password, mobile number and
 * URL-encoded content. It prints each line of the gateway's reply and then the current time.
 */
package com.yf.system.atom.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jdom.JDOMException;

public class TestSMS {
	
	public static void main(String[] args) throws JDOMException, IOException {
		
		String ipAddress="http://www.smsgateway.example/index.php?act=msgsend";
		String userid="YOUR_USERNAME";
		String password="YOUR_PASSWORD";
		String strMobiles="13900000000";
		String content="测试";
		try{
			
			int intReturn = 0; 
			InputStream in = null;//获取返回值 
			String totalurl="";
			// Only the content parameter is URL-encoded. The account, password and mobile values
			// are appended as they are, so they must not contain &, = or spaces.
			totalurl= ipAddress+"&username=" + userid + "&password=" + password;// 账号、密码 
			totalurl += "&mobile=" + strMobiles;
			// UTF-8 encoding turns the Chinese content into percent escapes so it can travel in
			// the query string.
			totalurl += "&content="+URLEncoder.encode(content,"UTF-8");//短信内容必须编码
			totalurl += "&seq=1000&schoolnumber=1033";
			System.out.println(totalurl);
			  //构造URL 
			//发送请求 
            try {
				URL Url = new URL(totalurl);
				// openConnection sends nothing yet. The GET request goes out when getInputStream
				// is called.
				HttpURLConnection conn = (HttpURLConnection) Url. openConnection();

				// With no charset given, the reply is decoded with the platform default.
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String s = "";
				while ((s = br.readLine()) != null) {
					System.out.println("s:"+s);
				}
				conn.disconnect();
			} catch (Exception e) { 
				e.printStackTrace();
			} 
			
		}catch (Exception e) {
			
		} 
		// The time is printed whether or not sending worked, since both try blocks swallow their
		// exceptions.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		String startDate = sdf.format(date);
		System.out.println(startDate);
		
				 
		
	}
	
}
