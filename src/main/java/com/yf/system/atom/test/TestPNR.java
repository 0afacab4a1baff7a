/*
 * Fetches a booking's text by sending an RT command through TicketBBCComponent. While a '+' marker
 * appears further into the reply, it asks for more pages with $PN suffixes. It then fetches the
 * record again through the ticket search service on the host named by the ticketHost setting, and
 * prints both replies.
 */
package com.yf.system.atom.test;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.component.TicketBBCComponent;
import com.yf.system.atom.server.Server;

public class TestPNR {
    public static void main(String args[]){
    	
    	        TicketBBCComponent ticketBBCComponent = new TicketBBCComponent();
            	String s_returnpnr="JR4BMP";
            	String pnrtxt = ticketBBCComponent.commandFunction("RT"+s_returnpnr, "");
            	// ind keeps the position of the last '+' seen. A further page is requested only
            	// when the new text has a '+' beyond it, so there are at most three extra
            	// requests.
            	int ind=0;
    			// indexOf returns -1 when there is no '+', and 0 when it is the first character,
    			// so neither case triggers paging.
    			if(pnrtxt.indexOf("+")>0){
    				ind=pnrtxt.indexOf("+");
    			    pnrtxt = ticketBBCComponent.commandFunction("RT"+s_returnpnr+"$PN", "");
    			}
    			if(pnrtxt.indexOf("+")>ind){
    				ind=pnrtxt.indexOf("+");
    				pnrtxt = ticketBBCComponent.commandFunction("RT"+s_returnpnr+"$PN$PN", "");
    			}
    			if(pnrtxt.indexOf("+")>ind){
    				ind=pnrtxt.indexOf("+");
    				pnrtxt = ticketBBCComponent.commandFunction("RT"+s_returnpnr+"$PN$PN$PN", "");
    			}
    			
    			System.out.println("pnrtxt:"+pnrtxt);
    			
    			
    			// Points Server at the ticketHost address before the second lookup.
    			Server.getInstance().setUrlAtom("http://"+ConfigurationInterFace.getValue("ticketHost")+"/interface/service/");
    			String pnrtxt2 = Server.getInstance().getTicketSearchService().commandFunction2("RT"+s_returnpnr+"$PN", "", "");
                System.out.println("pnrtxt2:"+pnrtxt2);
    }
    
}
