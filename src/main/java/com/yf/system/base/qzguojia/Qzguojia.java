/*
 * Serializable bean holding a name and a classid plus bclassid and bclassname, all Strings,
 * returned by ITripService.findAllQzguojia and passed to createQzguojia.
 */
package com.yf.system.base.qzguojia;

public class Qzguojia implements java.io.Serializable {
	private long id;
	private String bclassid;
	/**
	 * Set independently of bclassid; neither setter touches the other field.
	 */
	private String bclassname;
	private String classid;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBclassid() {
		return bclassid;
	}

	public void setBclassid(String bclassid) {
		this.bclassid = bclassid;
	}

	public String getBclassname() {
		return bclassname;
	}

	public void setBclassname(String bclassname) {
		this.bclassname = bclassname;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
