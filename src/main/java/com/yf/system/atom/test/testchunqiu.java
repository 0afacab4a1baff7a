/*
 * Queries a flight-data web service for one route, reads the text of the XML root, and walks the
 * flight records in it. The text is '!'-separated with a status code first. Its second part holds
 * '*'-separated sections, and section 2 lists flights separated by '^' or '@', each split into '/'
 * fields. For each flight, the '#'-separated cabin list in field 13 becomes CarbinInfo objects
 * with a discount relative to field 10. Field 14 is sent in a second request, whose reply is split
 * the same way and printed cabin by cabin.
 */
package com.yf.system.atom.test;

import com.yf.system.atom.interticket.HttpClient;
import com.yf.system.base.flightinfo.CarbinInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class testchunqiu {
	
	
	public static void main(String[] args) throws Exception {
		
		String url="http://services.travel-data.cn/systemquery/Service.asmx/getFormatValues9C?u=YOUR_API_KEY&sc=YNZ&ec=SZX&sd=2015-03-30";
		
		String ret = HttpClient.httpget(url, "UTF-8");
		// parseText throws DocumentException if the reply is not well-formed XML, which ends main.
		Document document = DocumentHelper.parseText(ret);
		Element root = document.getRootElement();
		System.out.println("ROOT:"+root.getTextTrim());
		String retstr=root.getTextTrim();
		// Only a status of 0 leads to parsing; any other reply is printed in full.
		String code =retstr.split("!")[0];
		if(code.equals("0")){//成功
			String airs =retstr.split("!")[1];
			// An array from split holds no nulls. Fewer than three '*' sections make index 2 throw
			// ArrayIndexOutOfBoundsException.
			if(airs.split("[*]")[2]!=null){
				airs=airs.split("[*]")[2];
				System.out.println(airs);
				// Turning every '^' into '@' lets one split handle both separators.
				airs=airs.replace("^", "@");
				 String []airlist=airs.split("@");
				 System.out.println(airlist.length);
				 for(int a=0;a<airlist.length;a++){
					 if(airlist[a]!=null){
						 String airinfo=airlist[a];
						 // Each record needs at least fifteen '/' fields because index 14 is read.
						 // Since split drops trailing empty fields, an empty field 14 also fails.
						 String airno=airinfo.split("/")[0];//航班号
						 String scitycode=airinfo.split("/")[1];
						 String ecitycode=airinfo.split("/")[2];
						 String sday=airinfo.split("/")[3];
						 String cabin=airinfo.split("/")[4];
						 String price=airinfo.split("/")[6];
						 String stime=airinfo.split("/")[7];//起飞时间
						 String etime=airinfo.split("/")[8];//到达时间
						 String airtype=airinfo.split("/")[9];
						 String Yprice=airinfo.split("/")[10];//经济舱的全价
						 String allcabininfo=airinfo.split("/")[14];
						 System.out.println(airno+","+allcabininfo);
						 
						 String allcabininfolow=airinfo.split("/")[13];
						 
						 System.out.println(allcabininfolow);
						 // A new list is built for each flight and only used for the print below.
						 List<CarbinInfo> listca=new ArrayList<CarbinInfo>();
						 if(allcabininfolow!=""&&allcabininfolow.trim().length()!=0){
							 // Each entry is a cabin code and a price joined by a hyphen.
							 String[] allcabins=allcabininfolow.split("#");
							 System.out.println(allcabins.length);
							 for(int b=0;b<allcabins.length;b++){
								 String cabininfo=allcabins[b];
								 CarbinInfo carbinInfo = new CarbinInfo();
										/* G -1280 */
								 String cabincode=cabininfo.split("-")[0];
								 String cabinprice=cabininfo.split("-")[1];
								 carbinInfo.setCabin(cabincode);
								 carbinInfo.setPrice(Float.parseFloat(cabinprice));
								 if(Float.parseFloat(Yprice)!=0){
									 // This is the cabin price divided by the full economy price;
									 // for example, 640 over 1280 gives 0.5.
									 Double z=Double.parseDouble(cabinprice+"")/Double.parseDouble(Float.parseFloat(Yprice)+"");
									 BigDecimal big=new BigDecimal(z.doubleValue());
									 // The ratio is rounded half-up to two places, then scaled by
									 // 100. For example, 0.5 gives 50.0, and 0.456 rounds to 0.46,
									 // which gives about 46.
									 double f1=big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
									 String zhekou=(f1*100)+"";
									 carbinInfo.setDiscount(Float.parseFloat(zhekou));
								 }else{
											 // A zero full price would make the ratio infinite,
											 // and new BigDecimal would throw, so the discount is
											 // set to 0 instead.
											 carbinInfo.setDiscount(0);
								 }
								 listca.add(carbinInfo);
							 }
						 } 
						 // Prints the first cabin, or nothing when no cabins were parsed.
						 System.out.println("get0:"+(listca.size()>0?listca.get(0).getCabin():""));
						 
						 
						 
						 // Field 14 is appended without URL encoding, so it must already be
						 // URL-safe.
						 String url_cabin="http://services.travel-data.cn/systemquery/Service.asmx/getFormatValues9Ccabin?u=YOUR_API_KEY&fv="+allcabininfo;
						 String ret2 = HttpClient.httpget(url_cabin, "UTF-8");
						 Document document2 = DocumentHelper.parseText(ret2);
						 Element root2 = document2.getRootElement();
						 System.out.println("ROOT2:"+root2.getTextTrim());
						 String retstr2=root2.getTextTrim();
						 String code2 =retstr2.split("!")[0];
						 if(code2.equals("0")){//成功
							// Sections 4, 5 and 6 of the second reply are read, and only section 6
							// is used. It is split into '#'-separated code-price entries, like the
							// first cabin list.
							String jijian=retstr2.split("!")[1].split("[*]")[4];
							String ruanyou=retstr2.split("!")[1].split("[*]")[5];
							String allcabin=retstr2.split("!")[1].split("[*]")[6];
							String[] allcabins=allcabin.split("#");
							System.out.println(allcabins.length);
							for(int b=0;b<allcabins.length;b++){
								String cabininfo=allcabins[b];
								
								String cabincode=cabininfo.split("-")[0];
								String cabinprice=cabininfo.split("-")[1];
								System.out.println(cabincode+"-"+cabinprice);
								
							}
						 }
					 }
				 }
			}
		}else{
			System.out.println(root.getTextTrim());
		}
		
	}
}
