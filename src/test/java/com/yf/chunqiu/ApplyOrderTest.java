/*
 * Sends refund applications to the web app's ApplyOrder page through WebApp and checks the XML
 * replies and the passenger, order and remark rows they change. Agents are seeded with bound
 * address lists to exercise the address check.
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

/** Relies on the data set's openchunqiu row being open. */
public class ApplyOrderTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE, C_AGENTISENABLE) VALUES (3131, 'CQ_APPLY_AGENT', '127.0.0.1', 1), (3132, 'CQ_APPLY_FAR', '127.0.0.10,10.0.0.1', 1)");
		// Orders 3131 and 3133 to 3135 belong to the matching agent and 3132 to the other, each
		// seeded with status 3.
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_BUYAGENTID, C_ORDERSTATUS) VALUES (3131, 3131, 3), (3132, 3132, 3), (3133, 3131, 3), (3134, 3131, 3), (3135, 3131, 3)");
		BackendStub.update("INSERT INTO T_PASSENGER (ID, C_ORDERID, C_NAME, C_IDNUMBER, C_STATE) VALUES (3131, 3131, 'C', '110101198303030033', 3)");
	}

	@Test
	public void refundIsAppliedAndMissingIdNoRefused() throws Exception {
		String query = "/chunqiu/ApplyOrder?AgentCode=CQ_APPLY_AGENT&OrderID=3131&TicketNO=999-1&ApplyType=4&ApplyDesc=x";
		// The same query first fails on the missing IdNo, then succeeds once IdNo is added.
		assertTrue(WebApp.get(query, "UTF-8").contains("<ErrInfo>证件号码不能为空!多人用,分割!!!</ErrInfo>"));
		String body = WebApp.get(query + "&IdNo=110101198303030033", "UTF-8");
		assertTrue(body, body.contains("<Code>OK</Code>"));
		// Success moves the passenger from state 3 to 4 and the order from status 3 to 4.
		assertEquals(4, BackendStub.query("SELECT C_STATE FROM T_PASSENGER WHERE ID=3131").get(0).get("C_STATE"));
		assertEquals(4, BackendStub.query("SELECT C_ORDERSTATUS FROM T_ORDERINFO WHERE ID=3131").get(0).get("C_ORDERSTATUS"));
	}

	/** The caller's own address must be a whole entry of the bound list: a forwarded header or a prefix no longer passes. */
	@Test
	public void boundAddressIsTheCallersOwnAsAWholeEntry() throws Exception {
		String query = "/chunqiu/ApplyOrder?TicketNO=999-2&ApplyType=4&ApplyDesc=x";
		// The matching agent gets past the address check and reaches the ID number error, which
		// shows the address check passed.
		assertTrue(WebApp.get(query + "&AgentCode=CQ_APPLY_AGENT&OrderID=3133", "UTF-8").contains("<ErrInfo>证件号码不能为空!多人用,分割!!!</ErrInfo>"));
		// The refusal echoes the caller's actual address, 127.0.0.1.
		assertTrue(WebApp.get(query + "&AgentCode=CQ_APPLY_FAR&OrderID=3132", "UTF-8").contains("<ErrInfo>绑定IP:127.0.0.1</ErrInfo>"));
		HttpURLConnection conn = WebApp.open(query + "&AgentCode=CQ_APPLY_FAR&OrderID=3132");
		// A forwarded header naming a listed address must be ignored.
		conn.setRequestProperty("X-Forwarded-For", "10.0.0.1");
		assertTrue(WebApp.read(conn, "UTF-8").contains("<ErrInfo>绑定IP:127.0.0.1</ErrInfo>"));
	}

	@Test
	public void formPostAndEmptyApplyDescAreApplied() throws Exception {
		String form = "AgentCode=CQ_APPLY_AGENT&OrderID=3134&TicketNO=999-4&ApplyType=4&ApplyDesc=x&IdNo=110101198303030033";
		HttpURLConnection conn = WebApp.open("/chunqiu/ApplyOrder");
		conn.setDoOutput(true);
		// The same fields are sent as a POST body instead of the query string.
		conn.getOutputStream().write(form.getBytes("UTF-8"));
		String body = WebApp.read(conn, "UTF-8");
		assertTrue(body, body.contains("<Code>OK</Code>"));
		// The application's remark is stored as the text after 备注: followed by a comma.
		assertTrue(BackendStub.query("SELECT C_CONTENT FROM T_ORDERINFORC WHERE C_ORDERINFOID=3134").get(0).get("C_CONTENT").toString().contains("备注:x,"));
		// An empty ApplyDesc on order 3135 must still be accepted.
		body = WebApp.get("/chunqiu/ApplyOrder?" + form.replace("3134", "3135").replace("ApplyDesc=x", "ApplyDesc="), "UTF-8");
		assertTrue(body, body.contains("<Code>OK</Code>"));
	}

	@Test
	public void echoedTicketNoIsEscaped() throws Exception {
		// A TicketNO of <b> is echoed back escaped, even with no other parameters given.
		assertTrue(WebApp.get("/chunqiu/ApplyOrder?TicketNO=%3Cb%3E", "UTF-8").contains("<TicketNO>&lt;b&gt;</TicketNO>"));
	}
}
