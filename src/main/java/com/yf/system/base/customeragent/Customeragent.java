/*
 * Serializable agent record that LeChengInterTicket uses as a map key by identity, as no equals is
 * defined, and whose accounts Pay_function reads for splits.
 */
package com.yf.system.base.customeragent;

public class Customeragent implements java.io.Serializable {
	private long id;
	private Integer agentjibie;
	/**
	 * Read for type 0 splits; a null or empty account skips the agent.
	 */
	private String alipayaccount;
	private String code;
	/**
	 * Read for every non-zero type, with the same skip rule.
	 */
	private String tenpayaccount;
	private String website;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Integer getAgentjibie() {
		return agentjibie;
	}

	public void setAgentjibie(Integer agentjibie) {
		this.agentjibie = agentjibie;
	}

	public String getAlipayaccount() {
		return alipayaccount;
	}

	public void setAlipayaccount(String alipayaccount) {
		this.alipayaccount = alipayaccount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTenpayaccount() {
		return tenpayaccount;
	}

	public void setTenpayaccount(String tenpayaccount) {
		this.tenpayaccount = tenpayaccount;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
