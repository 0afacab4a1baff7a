/*
 * Times one flight query made with HttpClient.httpget against the host named by the
 * flightQueryHost setting. It prints the reply between start and end timestamps, then prints a few
 * URL decoding and encoding results.
 */
package com.yf.system.atom.test;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class testav {
	
	public static void main(String[] args) throws UnsupportedEncodingException {
		
		long tt1 = System.currentTimeMillis(); 
		
		System.out.println("==========航班查询开始===当前时间："+formatTimestamp(new Timestamp(tt1)));
		
		
		//航班查询
		String url="http://"+ConfigurationInterFace.getValue("flightQueryHost")+"/Web_inter/QunarAir?Scitycode=PEK&Ecitycode=SHA&Sday=2015-06-18";
		
		String ret = HttpClient.httpget(url, "UTF-8");
		
		System.out.println(ret);
		
		long tt2 = System.currentTimeMillis(); 
		
		System.out.println("===========航班查询结束===当前时间："+formatTimestamp(new Timestamp(tt2)));
		
		
		
		String test="%E5%8C%97%E4%BA%AC";
		
		// The %XX escapes are read as UTF-8 bytes; another charset would produce different
		// characters.
		System.out.println(URLDecoder.decode("%E4%B8%8A%E6%B5%B7", "UTF-8"));
		
		System.out.println(URLDecoder.decode("%E5%8C%97%E4%BA%AC", "UTF-8"));
		
		
		// Encoding writes each UTF-8 byte of the text as an uppercase %XX escape.
		System.out.println(URLEncoder.encode("北京", "UTF-8"));
		
		String ssss="3.8";
		
		
	}
	
	/**
	 * Formats as year-month-day and 24-hour time in the default time zone. Any exception,
	 * including one from a null date, yields an empty string.
	 */
	public  static String formatTimestamp(Timestamp date)
    {
        try {
            // A new formatter is made per call, because SimpleDateFormat instances must not be
            // shared across threads.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (Exception e) {
            return "";
        }
    }
	
	
}
