/*
 * Serializable bean listed by ITripService.findAllSpotticketcity and passed to
 * createSpotticketcity. It holds a name with its pinyin, an outid, a param1, a parentid and
 * parentidstr, and a Long type.
 */
package com.yf.system.base.spotticketcity;

public class Spotticketcity implements java.io.Serializable {
	private long id;
	private String name;
	private String outid;
	private String param1;
	/**
	 * parentid and parentidstr are both Strings that are set separately; neither setter derives
	 * one from the other.
	 */
	private String parentid;
	private String parentidstr;
	private String pinyin;
	/**
	 * Boxed Long, so it is null until set; it is the only non-String field besides id.
	 */
	private Long type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getParentidstr() {
		return parentidstr;
	}

	public void setParentidstr(String parentidstr) {
		this.parentidstr = parentidstr;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}
}
