/*
 * Sends one RT command with a pricing suffix through the ticket search service at the ticketHost
 * address. It prints the reply text after the first '>' and whether a fixed Chinese message
 * appears in it.
 */
package com.yf.system.atom.test;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.component.TicketBBCComponent;
import com.yf.system.atom.server.Server;

public class TestXE {
	
	public static void main(String[] args) {
		
		TicketBBCComponent ticketBBCComponent = new TicketBBCComponent();
		Server.getInstance().setUrlAtom("http://"+ConfigurationInterFace.getValue("ticketHost")+"/interface/service/");
		String  pnrtxtreturn2 = Server.getInstance().getTicketSearchService().commandFunction2("RTJGXJXX$pat:a*ch", "", "");
		// Index 1 is the text between the first and second '>'. A reply with no '>' throws
		// ArrayIndexOutOfBoundsException.
		System.out.println(pnrtxtreturn2.split(">")[1]);
		
		// Prints -1 when the message is absent, otherwise its position.
		System.out.println(pnrtxtreturn2.toString().indexOf("没有符合条件的运价"));
		
		
	}

}
