/*
 * Serializable bean listed by ITripService.findAllSpotmes, created by createSpotmes and partly
 * updated by updateSpotmesIgnoreNull. Apart from the primitive long id and a Long state, all
 * seventeen fields are Strings, including areaid, cityid and provineid, so those ids are compared
 * as text. Text bodies such as info, guidelines, notice and traffic sit beside the pics and
 * minipics strings.
 */
package com.yf.system.base.spotmes;

public class Spotmes implements java.io.Serializable {
	private long id;
	private String address;
	private String areaid;
	/**
	 * cityid is a String here, whereas Landmark keeps a cityid as a Long, so values need
	 * converting between the two.
	 */
	private String cityid;
	private String guidelines;
	private String info;
	/**
	 * pics and minipics are separate Strings, and the class does not parse any list held inside
	 * them.
	 */
	private String minipics;
	private String name;
	private String notice;
	private String outid;
	private String param1;
	private String param2;
	private String param3;
	private String pics;
	private String provineid;
	/**
	 * Spotticket also has a String sid; nothing in either class links the two.
	 */
	private String sid;
	/**
	 * Boxed Long, so it is null until set, unlike the String ids beside it.
	 */
	private Long state;
	private String traffic;
	private String uid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getGuidelines() {
		return guidelines;
	}

	public void setGuidelines(String guidelines) {
		this.guidelines = guidelines;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMinipics() {
		return minipics;
	}

	public void setMinipics(String minipics) {
		this.minipics = minipics;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getOutid() {
		return outid;
	}

	public void setOutid(String outid) {
		this.outid = outid;
	}

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public String getParam2() {
		return param2;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public String getParam3() {
		return param3;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getProvineid() {
		return provineid;
	}

	public void setProvineid(String provineid) {
		this.provineid = provineid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
