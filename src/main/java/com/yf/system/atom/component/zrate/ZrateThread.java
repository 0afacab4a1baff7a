/*
 * Starts a rate-fetch thread with the given query values and a fresh list, then returns at once
 * without waiting for that thread.
 */
package com.yf.system.atom.component.zrate;

import com.yf.system.base.zrate.Zrate;

import java.util.ArrayList;
import java.util.List;

public class ZrateThread {
	public void ThreadZrate(String s_depcitycode, String s_arrcitycode,String s_aircompanycode,String s_cabincode, String stime, int agentid,
			String s_flightnumber,int zratetype,int num) {
		List<Zrate> list =new ArrayList<Zrate>();
		// The arguments are reordered here to match the GetJinRiZrateCalss constructor: the time
		// comes third and the agent id ninth.
		Thread tr = new Thread(new GetJinRiZrateCalss(s_depcitycode,s_arrcitycode,stime,s_aircompanycode,s_flightnumber,s_cabincode,zratetype,num,agentid,list));
		tr.start();
	}
	
	public static void main(String[] args) {
		
 		
	}
}
