/*
 * Checks that the PayOrder page redirects the owning agent to the payment page for its order and
 * refuses an unknown order id.
 */
package com.yf.chunqiu;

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
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE, C_AGENTISENABLE) VALUES (3161, 'CQ_PAY_AGENT', '127.0.0.1', 1)");
		// Order 3161 belongs to the seeded agent and is unpaid.
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_BUYAGENTID, C_ORDERSTATUS, C_PAYSTATUS) VALUES (3161, 3161, 1, 0)");
	}

	@Test
	public void ownerIsSentToThePayPageAndUnknownOrderRefused() throws Exception {
		HttpURLConnection conn = WebApp.open("/chunqiu/PayOrder?AgentCode=CQ_PAY_AGENT&OrderID=3161");
		// WebApp.open disables redirect following, so the 302 and its Location header stay
		// visible.
		assertEquals(302, conn.getResponseCode());
		assertEquals("http://www.ticketpay.example/interface/Alipayfen?helpername=Airpayhelper&orderid=3161", conn.getHeaderField("Location"));
		// 3169 was never seeded, so the reply reports an empty order number.
		String body = WebApp.get("/chunqiu/PayOrder?AgentCode=CQ_PAY_AGENT&OrderID=3169", "UTF-8");
		assertTrue(body, body.contains("<ErrInfo>订单编号为空</ErrInfo>"));
	}
}
