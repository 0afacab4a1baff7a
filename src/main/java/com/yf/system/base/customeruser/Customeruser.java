/*
 * Serializable user bean; agentid is a primitive long, so an unset or null-valued source leaves it
 * 0, not null.
 */
package com.yf.system.base.customeruser;

public class Customeruser implements java.io.Serializable {
	private long id;
	private long agentid;
	private String logpassword;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getAgentid() {
		return agentid;
	}

	public void setAgentid(long agentid) {
		this.agentid = agentid;
	}

	public String getLogpassword() {
		return logpassword;
	}

	public void setLogpassword(String logpassword) {
		this.logpassword = logpassword;
	}
}
