/*
 * Rebuilds a '|'-separated list of entries whose first two '^' fields are a username and a price.
 * Each entry becomes username^^seller^^price^tuikuan, the entries are joined with '|', and the
 * trailing separator is dropped.
 */
package com.yf.system.atom.test;

public class testalipay {
     
	public static void main(String[] args) {
		String fenruninfo="partner1@mail.example^1^fencheng|partner2@mail.example^1^fencheng|";
		String fenusername="";
		String sellerEmail="seller@mail.example"; 
		
		if(fenruninfo!=null && fenruninfo.length()>0){
	       	 // The pattern is a character class because a bare '|' is regex alternation. split
	       	 // also drops the trailing empty string left by the final '|'.
	       	 String[] fenruninfos = fenruninfo.split("[|]");
	       	 if(fenruninfos!=null && fenruninfos.length>0)
	       	 {
	       		 for(int a=0;a<fenruninfos.length;a++){
	       			 // Blank entries are skipped and add nothing to the output.
	       			 if(fenruninfos[a]!=null && fenruninfos[a].trim().length()>0){
	       				 System.out.println(fenruninfos[a].toString());
	       				 String username =fenruninfos[a].split("\\^")[0];
	       				 System.out.println(username);
	       				 String price=fenruninfos[a].split("\\^")[1];
	       				 // For example, an entry u^1^x becomes u^^seller^^1^tuikuan followed by
	       				 // '|'.
	       				 fenusername+=username.trim()+"^^"+sellerEmail+"^^"+price+"^tuikuan";
	       				 fenusername+="|";
	       			 }
	       		 }
	       	 }
		}
		// If no entry was kept, fenusername is empty and substring(-1, 0) throws
		// StringIndexOutOfBoundsException.
		System.out.println(fenusername.substring(fenusername.length()-1, fenusername.length()));
		if(fenusername.substring(fenusername.length()-1, fenusername.length()).equals("|")){
			fenusername=fenusername.substring(0,fenusername.length()-1);
			System.out.println(fenusername);
		}
		
		
		
	}
	
}
