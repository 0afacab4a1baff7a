package com.yf.ticketapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;

public class PayReturnTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE, C_AGENTISENABLE) VALUES (3151, 'RETURN_AGENT', '127.0.0.1', 1)");
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_BUYAGENTID, C_ORDERSTATUS, C_PAYSTATUS, C_PAYMETHOD) VALUES (3151, 3151, 1, 0, 1)");
	}

	@Test
	public void noticeMarksTheOrderPaid() throws Exception {
		String body = WebApp.get("/ticketapi/PayReturn?AgentCode=RETURN_AGENT&OrderID=3151", "UTF-8");
		assertTrue(body, body.contains("<Code>OK</Code>"));
		assertEquals("[{C_PAYSTATUS=1, C_ORDERSTATUS=2, C_PAYMETHOD=2}]",
				BackendStub.query("SELECT C_PAYSTATUS, C_ORDERSTATUS, C_PAYMETHOD FROM T_ORDERINFO WHERE ID=3151").toString());
	}

	@Test
	public void missingOrderIdIsRefused() throws Exception {
		String body = WebApp.get("/ticketapi/PayReturn?AgentCode=RETURN_AGENT", "UTF-8");
		assertTrue(body, body.contains("<ErrInfo>订单编号为空</ErrInfo>"));
	}
}
