/*
 * Checks that PayOrder and PayOrder_wap redirect the owning agent to the payment pages for its
 * order, and that another agent gets the ownership error instead.
 */
package com.yf.ticketapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;

public class PayOrderTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE, C_AGENTISENABLE) VALUES (3141, 'PAY_AGENT', '127.0.0.1', 1), (3142, 'PAY_OTHER', '127.0.0.1', 1)");
		// One unpaid order (pay status 0) owned by PAY_AGENT; PAY_OTHER is bound to the same
		// address, so only ownership can refuse it.
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_BUYAGENTID, C_ORDERSTATUS, C_PAYSTATUS) VALUES (3141, 3141, 1, 0)");
	}

	@Test
	public void ownerIsSentToThePayPage() throws Exception {
		HttpURLConnection conn = WebApp.open("/ticketapi/PayOrder?AgentCode=PAY_AGENT&OrderID=3141");
		assertEquals(302, conn.getResponseCode());
		assertEquals("http://www.portal-a.example:8080/interface/Alipayfen?helpername=Airpayhelper&orderid=3141", conn.getHeaderField("Location"));
		// The wap route is checked only by its path and query, which ends in the alipay pay
		// method, while the desktop route's whole target is fixed.
		conn = WebApp.open("/ticketapi/PayOrder_wap?AgentCode=PAY_AGENT&OrderID=3141");
		assertEquals(302, conn.getResponseCode());
		assertTrue(conn.getHeaderField("Location").endsWith("/interface/Liantuopay_wap?helpername=Airpayhelper&orderid=3141&paymethod=alipay"));
	}

	@Test
	public void anotherAgentIsRefused() throws Exception {
		String body = WebApp.get("/ticketapi/PayOrder?AgentCode=PAY_OTHER&OrderID=3141", "UTF-8");
		assertTrue(body, body.contains("<ErrInfo>该订单不归你所有!!!</ErrInfo>"));
	}
}
