/*
 * A runnable task that keeps seven route, cabin and price values from its constructor and passes
 * them to one JinRiUtil.CreateLowPrice call when run.
 */
package com.yf.system.atom.component.zrate;

public class CreateCabinPriceCalss extends Thread implements Runnable {
	private String s_code;
	private String s_ecode;
	private String s_cabincode;
	private String s_aircode;
	private String s_airno;
	private Float price;
	private Float zhekou;
	
	public CreateCabinPriceCalss(String s_code, String s_ecode, String s_aircode,String s_cabincode, Float price, Float zhekou,String s_airno) {
		super();
		this.s_code = s_code;
		this.s_ecode = s_ecode;
		this.s_cabincode= s_cabincode;
		this.s_aircode = s_aircode;
		this.s_airno = s_airno;
		this.price = price;
		this.zhekou = zhekou;
	}
	public static void main(String[] args) {}
	/**
	 * The lock is on this instance, so separate tasks still run concurrently; any exception is
	 * printed and the thread then ends.
	 */
	@Override
	public synchronized void run() {
		JinRiUtil  util = new JinRiUtil();
		try {
			
			//生成低价运价
			util.CreateLowPrice(s_code, s_ecode, s_aircode,s_cabincode, price, zhekou,s_airno);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
