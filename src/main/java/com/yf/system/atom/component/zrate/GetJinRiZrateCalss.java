/*
 * A thread task that fetches rate records for one route and appends them to a list supplied by the
 * caller. The constructor stores the query values and the target list; run passes the values to
 * JinRiUtil.GetJinriListZrate and adds every returned record to that list.
 */
package com.yf.system.atom.component.zrate;

import com.yf.system.base.zrate.Zrate;

import java.util.List;

/**
 * 取Z运价线程
 * */
public class GetJinRiZrateCalss extends Thread implements Runnable {
	private String scitycode;
	private String ecitycode;
	private String stime;
	private String aircode;
	private String airno;
	private String  cabincode;
	private int zratetype;
	private int retnum;
	private int  agentid;
	@SuppressWarnings("unused")
	private List<Object> faircode;
	@SuppressWarnings("unused")
	private String fsub;
	/**
	 * Shared with the caller; run only appends to it and never clears it.
	 */
	private List<Zrate> listZrate;
	public GetJinRiZrateCalss(String scitycode, String ecitycode, String stime,String aircode,String airno,String cabincode,
			int zratetype,int retnum,int  agentid,List<Zrate> listZrate) {
		super();
		this.scitycode = scitycode;
		this.ecitycode = ecitycode;
		this.stime = stime;
		this.aircode = aircode;
		this.airno = airno;
		this.cabincode = cabincode;
		this.zratetype = zratetype;
		this.retnum = retnum;
		this.agentid = agentid;
		this.listZrate = listZrate;
	}

	public static void main(String[] args) {
	}

	@Override
	public synchronized void run() {
		JinRiUtil  util = new JinRiUtil();
		try {
			// A null departure city skips the lookup, so the list stays unchanged.
			if (scitycode != null) {
				listZrate.addAll(util.GetJinriListZrate(scitycode,ecitycode,aircode,cabincode,stime,agentid,airno,zratetype, retnum));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
