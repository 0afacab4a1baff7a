/*
 * Checks the PayReturn notice. From the bound address it marks the order paid; from elsewhere it
 * is refused and leaves the order untouched; without an order ID it is refused.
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

public class PayReturnTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE, C_AGENTISENABLE) VALUES (3151, 'RETURN_AGENT', '127.0.0.1', 1), (3152, 'RETURN_ELSE', '10.0.0.9', 1)");
		// Both orders start unpaid with pay method 1, so each test can see whether the notice
		// changed them.
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_BUYAGENTID, C_ORDERSTATUS, C_PAYSTATUS, C_PAYMETHOD) VALUES (3151, 3151, 1, 0, 1), (3152, 3152, 1, 0, 1)");
	}

	@Test
	public void noticeMarksTheOrderPaid() throws Exception {
		String body = WebApp.get("/ticketapi/PayReturn?AgentCode=RETURN_AGENT&OrderID=3151", "UTF-8");
		assertTrue(body, body.contains("<Code>OK</Code>"));
		// So the handler rewrites the pay method as well as both status fields.
		assertEquals("[{C_PAYSTATUS=1, C_ORDERSTATUS=2, C_PAYMETHOD=2}]",
				BackendStub.query("SELECT C_PAYSTATUS, C_ORDERSTATUS, C_PAYMETHOD FROM T_ORDERINFO WHERE ID=3151").toString());
	}

	@Test
	public void noticeFromAnUnboundAddressIsRefused() throws Exception {
		HttpURLConnection conn = WebApp.open("/ticketapi/PayReturn?AgentCode=RETURN_ELSE&OrderID=3152");
		// The forwarded header names the agent's bound address, but the connection itself comes
		// from loopback, so the refusal shows the header is not used for the check.
		conn.setRequestProperty("X-Forwarded-For", "10.0.0.9");
		assertTrue(WebApp.read(conn, "UTF-8").contains("<ErrInfo>绑定IP:127.0.0.1</ErrInfo>"));
		assertEquals(0, BackendStub.query("SELECT C_PAYSTATUS FROM T_ORDERINFO WHERE ID=3152").get(0).get("C_PAYSTATUS"));
	}

	@Test
	public void missingOrderIdIsRefused() throws Exception {
		String body = WebApp.get("/ticketapi/PayReturn?AgentCode=RETURN_AGENT", "UTF-8");
		assertTrue(body, body.contains("<ErrInfo>订单编号为空</ErrInfo>"));
	}
}
