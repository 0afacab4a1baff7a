package com.yf.chunqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;

/** Relies on the data set's openchunqiu row being open. */
public class ApplyOrderTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE, C_AGENTISENABLE) VALUES (3131, 'CQ_APPLY_AGENT', '127.0.0.1', 1)");
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_BUYAGENTID, C_ORDERSTATUS) VALUES (3131, 3131, 3)");
		BackendStub.update("INSERT INTO T_PASSENGER (ID, C_ORDERID, C_NAME, C_IDNUMBER, C_STATE) VALUES (3131, 3131, 'C', '110101198303030033', 3)");
	}

	@Test
	public void refundIsAppliedAndMissingIdNoRefused() throws Exception {
		String query = "/chunqiu/ApplyOrder?AgentCode=CQ_APPLY_AGENT&OrderID=3131&TicketNO=999-1&ApplyType=4&ApplyDesc=x";
		assertTrue(WebApp.get(query, "GB2312").contains("<ErrInfo>证件号码不能为空!多人用,分割!!!</ErrInfo>"));
		String body = WebApp.get(query + "&IdNo=110101198303030033", "GB2312");
		assertTrue(body, body.contains("<Code>OK</Code>"));
		assertEquals(4, BackendStub.query("SELECT C_STATE FROM T_PASSENGER WHERE ID=3131").get(0).get("C_STATE"));
		assertEquals(4, BackendStub.query("SELECT C_ORDERSTATUS FROM T_ORDERINFO WHERE ID=3131").get(0).get("C_ORDERSTATUS"));
	}
}
