/*
 * Each call starts one background thread that records a lowest-price entry, and returns at once
 * without waiting for that thread.
 */
package com.yf.system.atom.component.zrate;

/**
 * 运价处理多线程
 */
public class CabinThread {
	public void ThreadCabin(String s_code, String s_ecode, String s_aircode,String s_cabincode, Float price, Float zhekou,String s_airno) {
		Thread tr = new Thread(new CreateCabinPriceCalss(s_code,s_ecode,s_aircode,s_cabincode,price,zhekou,s_airno));
		tr.start();
	}
	public static void main(String[] args) {
	}
}
