/*
 * Single-method contract taking a Segmentinfo plus two strings and returning a list of Zrate.
 */
package com.yf.system.base.service;

import com.yf.system.base.segmentinfo.Segmentinfo;
import com.yf.system.base.zrate.Zrate;

import java.util.List;

/**
 * 政策服务: 今日政策.
 */
public interface IRateService {

	List<Zrate> GetJinRiRateList(Segmentinfo segmentinfo, String time, String zratetype);
}
