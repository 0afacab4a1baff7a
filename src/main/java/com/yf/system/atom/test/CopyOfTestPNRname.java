/*
 * Prints a Chinese name after passing it through different charset byte conversions, to compare
 * the resulting text.
 */
package com.yf.system.atom.test;

import java.io.UnsupportedEncodingException;

public class CopyOfTestPNRname {
    public static void main(String args[]) throws UnsupportedEncodingException{
    	String name = "李明华";  
    	String s;  
    	// ISO-8859-1 cannot map these characters, so each becomes '?', and the String constructor
    	// then decodes with the platform default.
    	name = s= new String( name.getBytes("ISO-8859-1") );  
    	System.out.println(s);
    	String st = "李明华";
    	byte now[] = st.getBytes("GBK");
    	String ss=new String(now,"GB2312");
    	// Printing a byte array shows its type and identity hash, not its contents.
    	System.out.println(now);
    	System.out.println(ss);
    	
    }
}
