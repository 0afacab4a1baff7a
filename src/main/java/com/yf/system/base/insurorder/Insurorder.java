/*
 * Serializable bean with a long id, two String identifiers, a nullable Long status and a
 * java.sql.Timestamp. Its getters and setters only store and return the fields, with no checks.
 */
package com.yf.system.base.insurorder;

import java.sql.Timestamp;

public class Insurorder implements java.io.Serializable {
	private long id;
	private String liushuino;
	private String orderno;
	/**
	 * Boxed Long, so an unset status reads null rather than 0.
	 */
	private Long status;
	private Timestamp time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLiushuino() {
		return liushuino;
	}

	public void setLiushuino(String liushuino) {
		this.liushuino = liushuino;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Timestamp getTime() {
		return time;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}
}
