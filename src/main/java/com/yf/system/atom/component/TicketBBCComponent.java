package com.yf.system.atom.component;

public class TicketBBCComponent {

	public String commandFunction(String cmd, String param) {
		throw new UnsupportedOperationException();
	}
}
