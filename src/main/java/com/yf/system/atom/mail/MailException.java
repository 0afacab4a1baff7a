/*
 * Checked exception for mail failures, keeping message and cause.
 */
package com.yf.system.atom.mail;

public class MailException extends Exception {

	static final long serialVersionUID = 1L;

	public MailException(String message, Throwable cause) {
		super(message, cause);
	}
}
