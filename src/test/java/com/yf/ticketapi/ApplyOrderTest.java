/*
 * Exercises the ApplyOrder endpoint on the running web app: a refund (type 4) and a change (type
 * 13) of issued orders. It also checks the refusals for a wrong type, another agent's order, an
 * order still in progress, a missing order number and a caller outside the agent's bound
 * addresses. The successful applies each use their own order, since they change its state.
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

/** Relies on the data set's openchunqiu row being open. */
public class ApplyOrderTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		// The agents differ only in the bound list: APPLY_AGENT includes loopback, APPLY_OTHER is
		// loopback only, APPLY_NOIP lacks it, and APPLY_NEAR holds an address that merely begins
		// with the loopback text.
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE, C_AGENTISENABLE) VALUES (3121, 'APPLY_AGENT', '10.0.0.1,127.0.0.1', 1), "
				+ "(3122, 'APPLY_OTHER', '127.0.0.1', 1), (3123, 'APPLY_NOIP', '10.0.0.9', 1), (3124, 'APPLY_NEAR', '127.0.0.10', 1)");
		// Status 3 is the issued state that applies start from; order 3123 stays at 1 for the
		// in-progress refusal.
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_BUYAGENTID, C_ORDERSTATUS) VALUES (3121, 3121, 3), (3122, 3121, 3), (3123, 3121, 1), (3124, 3123, 3), (3125, 3124, 3), (3126, 3121, 3), (3127, 3121, 3), (3128, 3123, 3)");
		BackendStub.update("INSERT INTO T_PASSENGER (ID, C_ORDERID, C_NAME, C_IDNUMBER, C_STATE) VALUES (3121, 3121, 'A', '110101198001010011', 3), (3122, 3122, 'B', '110101198202020022', 3)");
	}

	/**
	 * more is appended unchanged after the fixed parameters, so it must begin with & and may
	 * repeat one of them, as the empty ApplyDesc case does.
	 */
	static String apply(String agent, long order, String type, String more) throws Exception {
		return WebApp.get("/ticketapi/ApplyOrder?AgentCode=" + agent + "&OrderID=" + order + "&TicketNO=999-1234567890&ApplyType=" + type
				+ "&ApplyDesc=test&IdNo=110101198001010011" + more, "UTF-8");
	}

	@Test
	public void refundMarksPassengersRecordsAndSetsStatus() throws Exception {
		String body = apply("APPLY_AGENT", 3121, "4", "");
		assertTrue(body, body.contains("<Code>OK</Code>"));
		// A refund moves both the passenger and the order to state 4 and writes a record quoting
		// the ticket number, the remark and the ID number.
		assertEquals(4, BackendStub.query("SELECT C_STATE FROM T_PASSENGER WHERE ID=3121").get(0).get("C_STATE"));
		assertEquals(4, BackendStub.query("SELECT C_ORDERSTATUS FROM T_ORDERINFO WHERE ID=3121").get(0).get("C_ORDERSTATUS"));
		assertTrue(BackendStub.query("SELECT C_CONTENT FROM T_ORDERINFORC WHERE C_ORDERINFOID=3121").get(0).get("C_CONTENT").toString()
				.contains("接口申请退票-票号:999-1234567890,备注:test,申请乘机人的证件号:110101198001010011"));
	}

	@Test
	public void changeStoresTheNewFlight() throws Exception {
		String body = apply("APPLY_AGENT", 3122, "13", "&newday=2012-12-09&newairno=CA1351&newcabincode=H");
		assertTrue(body, body.contains("<Code>OK</Code>"));
		assertEquals("[{C_STATE=6, C_CHANGEFLIGHT=CA1351, C_CHANGEDATE=2012-12-09}]",
				BackendStub.query("SELECT C_STATE, C_CHANGEFLIGHT, C_CHANGEDATE FROM T_PASSENGER WHERE ID=3122").toString());
		// The order takes the apply type 13 as its status, while the passenger gets state 6.
		assertEquals(13, BackendStub.query("SELECT C_ORDERSTATUS FROM T_ORDERINFO WHERE ID=3122").get(0).get("C_ORDERSTATUS"));
	}

	@Test
	public void wrongApplyTypeIsRefused() throws Exception {
		assertTrue(apply("APPLY_AGENT", 3121, "5", "").contains("<ErrInfo>申请类型错误!退票为4  改签为13</ErrInfo>"));
	}

	@Test
	public void anotherAgentsOrderIsRefused() throws Exception {
		assertTrue(apply("APPLY_OTHER", 3122, "4", "").contains("<ErrInfo>该订单不归你所有!!!</ErrInfo>"));
	}

	@Test
	public void onlyAnIssuedOrderMayBeApplied() throws Exception {
		assertTrue(apply("APPLY_AGENT", 3123, "4", "").contains("<ErrInfo>该订单正在处理当中!请稍后在试,或者联系平台!!!</ErrInfo>"));
	}

	@Test
	public void requestFromAnUnboundAddressIsRefused() throws Exception {
		assertTrue(apply("APPLY_NOIP", 3124, "4", "").contains("<ErrInfo>绑定IP:127.0.0.1</ErrInfo>"));
	}

	@Test
	public void onlyTheConnectingAddressAsAWholeEntryPasses() throws Exception {
		HttpURLConnection conn = WebApp.open("/ticketapi/ApplyOrder?AgentCode=APPLY_NOIP&OrderID=3128&TicketNO=1&ApplyType=4&IdNo=1");
		// The header names the address APPLY_NOIP is bound to, yet the request is refused, so the
		// check uses the connection's own address.
		conn.setRequestProperty("X-Forwarded-For", "10.0.0.9");
		assertTrue(WebApp.read(conn, "UTF-8").contains("<ErrInfo>绑定IP:127.0.0.1</ErrInfo>"));
		// A loopback caller is refused for APPLY_NEAR too, so bound entries must match whole, not
		// by prefix.
		assertTrue(apply("APPLY_NEAR", 3125, "4", "").contains("<ErrInfo>绑定IP:127.0.0.1</ErrInfo>"));
	}

	@Test
	public void postAndEmptyApplyDescAreAnswered() throws Exception {
		assertTrue(WebApp.get("/ticketapi/ApplyOrder", "UTF-8").contains("<ErrInfo>订单编号为空</ErrInfo>"));
		HttpURLConnection conn = WebApp.open("/ticketapi/ApplyOrder");
		conn.setDoOutput(true);
		// The same parameters sent as a POST body are accepted, here without any ApplyDesc.
		conn.getOutputStream().write("AgentCode=APPLY_AGENT&OrderID=3126&TicketNO=1&ApplyType=4&IdNo=1".getBytes());
		assertTrue(WebApp.read(conn, "UTF-8").contains("<Code>OK</Code>"));
		assertTrue(apply("APPLY_AGENT", 3127, "4", "&ApplyDesc=").contains("<Code>OK</Code>"));
	}

	@Test
	public void ticketNumberIsEchoedAsText() throws Exception {
		// Echoed parameters are escaped, so markup in TicketNO cannot open an element in the
		// reply.
		assertTrue(WebApp.get("/ticketapi/ApplyOrder?OrderID=1&TicketNO=%3Cb%3E1", "UTF-8").contains("<TicketNO>&lt;b&gt;1</TicketNO>"));
	}
}
