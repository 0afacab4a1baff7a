/*
 * Tests read this result from the first element of the lists returned by revoke and cancel calls;
 * the Integer status stays null until set.
 */
package com.yf.system.base.util;

/**
 * 保险结果: 状态 (1 成功, -1 失败) 与保单号.
 */
public class Insurances implements java.io.Serializable {
	private Integer status;
	private String policycode;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getPolicycode() {
		return policycode;
	}

	public void setPolicycode(String policycode) {
		this.policycode = policycode;
	}
}
