/*
 * Drives the SearchAir, SearchAirLen and SearchAirCabin endpoints over HTTP and checks the reply
 * bodies for expected fragments. Class setup starts the stub server and seeds two agents bound to
 * different address lists. It then saves the existing openchunqiu rows, adds one of its own and
 * sets them all to open. Teardown deletes the added row and writes the saved values back. The
 * cabin test briefly closes the switch, so tests that share the switch depend on it being
 * reopened.
 */
package com.yf.chunqiu;

import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;

/** The 9C searches SearchAir, SearchAirLen and SearchAirCabin. */
public class SearchAirTest {

	/**
	 * Query fragment for agent 4000, whose bound address is the single entry 127.0.0.1.
	 */
	static final String AGENT = "AgentCode=CQ_AGENT_4000";

	/**
	 * The openchunqiu rows, ID and C_VALUE, as they were before this class changed anything;
	 * restore() puts them back.
	 */
	static List<Map<String, Object>> switches;

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_AGENTISENABLE, C_WEBSITE, C_SEARCHNUM) VALUES (4000, 'CQ_AGENT_4000', 1, '127.0.0.1', 0), (4001, 'CQ_AGENT_4001', 1, '127.0.0.10,10.0.0.1', 0)");
		// Read before the insert and the update, so it holds only other rows with their original
		// values.
		switches = BackendStub.query("SELECT ID, C_VALUE FROM T_SYSCONFIG WHERE C_NAME='openchunqiu'");
		// Guarantees at least one openchunqiu row exists even on an empty table.
		BackendStub.update("INSERT INTO T_SYSCONFIG (ID, C_NAME, C_VALUE) VALUES (4000, 'openchunqiu', 'open')");
		openchunqiu("open");
	}

	/** The code reads the first openchunqiu row by ID, which may be another test's: set them all. */
	static void openchunqiu(String value) throws Exception {
		// Changes every row with this name, including the saved ones, which is why restore()
		// rewrites them by ID.
		BackendStub.update("UPDATE T_SYSCONFIG SET C_VALUE=? WHERE C_NAME='openchunqiu'", value);
	}

	@AfterClass
	public static void restore() throws Exception {
		// The class's own row is removed outright. It was never captured in switches, so the loop
		// below does not touch it.
		BackendStub.update("DELETE FROM T_SYSCONFIG WHERE ID=4000");
		for (Map<String, Object> row : switches) {
			// Each saved row gets its own earlier value back, matched by ID.
			BackendStub.update("UPDATE T_SYSCONFIG SET C_VALUE=? WHERE ID=?", row.get("C_VALUE"), row.get("ID"));
		}
	}

	@Test
	public void searchAirParsesFlightsCabinsAndFees() throws Exception {
		String body = WebApp.get("/chunqiu/SearchAir?" + AGENT + "&FromCity=SHA&ToCity=CAN&sDate=2026-12-20", "UTF-8");
		// Expects one SHA-CAN flight with terminals, times, fees and Yprice 1280, then its cabins.
		// Y at 1280 equals Yprice and shows discount 100.0.
		assertTrue(body, body.contains("<Flight shzl='T2' ehzl='T1' scity='SHA' ecity='CAN' stime='2026-12-20 18:20:00.0' etime='2026-12-20 20:40:00.0' airtype='320'"
				+ " airno='9C8821' airportfuee='50' fuelfee='110' Yprice='1280'><Cabins>")
				&& body.contains("<cabin code='P' price='439.0' snum='0' discount='0.0' baoxian='30' xuanzuo='10' zratevalue=")
				&& body.contains("<cabin code='Y' price='1280.0' snum='0' discount='100.0'"));
		body = WebApp.get("/chunqiu/SearchAir?AgentCode=NO_SUCH_AGENT&FromCity=SHA&ToCity=CAN&sDate=2026-12-20", "UTF-8");
		// An unknown agent code is refused with an error that echoes the code it was sent.
		assertTrue(body, body.contains("<ErrInfo>代理编号错误,当前编码:NO_SUCH_AGENT</ErrInfo>"));
	}

	@Test
	public void searchAirLenRelaysRawFlightsExceptBlockedRoutes() throws Exception {
		String body = WebApp.get("/chunqiu/SearchAirLen?" + AGENT + "&FromCity=YNZ&ToCity=SZX&sDate=2026-12-20", "UTF-8");
		// The OK reply carries the backend's flight line unchanged after the OK code.
		assertTrue(body, body.contains("<Code>OK</Code>") && body.contains("0!YNZ-SZX*2026-12-20*9C8931/YNZ/SZX/2026-12-20/P/29/360/07:50/10:35/320/1210/50/110/E-750#P-360/9C8931.20261220/T1/T3"));
		body = WebApp.get("/chunqiu/SearchAirLen?" + AGENT + "&FromCity=SZX&ToCity=DLC&sDate=2026-12-20", "UTF-8");
		// SZX to DLC is expected to yield the no-flight-data error rather than flights.
		assertTrue(body, body.contains("<ErrInfo>暂无航班数据</ErrInfo>"));
		body = WebApp.get("/chunqiu/SearchAirLen?" + AGENT + "&ToCity=DLC&sDate=2026-12-20", "UTF-8");
		// Without FromCity the reply is the empty-departure-city error.
		assertTrue(body, body.contains("<ErrInfo>出发城市为空</ErrInfo>"));
	}

	@Test
	public void searchAirCabinRelaysTheCabinReplyWhileOpen() throws Exception {
		String body = WebApp.get("/chunqiu/SearchAirCabin?" + AGENT + "&allcabininfo=9C8821.20261220", "UTF-8");
		// The allcabininfo key is flight number, a dot, then the date as yyyyMMdd.
		assertTrue(body, body.contains("<Code>OK</Code>") && body.contains("0!9C8821*SHA*CAN*2026-12-20*50*110*Y-1280#R1-520#P-399"));
		// With the switch closed the request below is expected to get the off-hours error.
		openchunqiu("close");
		try {
			body = WebApp.get("/chunqiu/SearchAirCabin?" + AGENT + "&allcabininfo=9C8821.20261220", "UTF-8");
		} finally {
			// Reopens before the assertion, so a failed request or assertion never leaves other
			// tests with the switch closed.
			openchunqiu("open");
		}
		assertTrue(body, body.contains("<ErrInfo>供应商已经下班,工作时间:09:00-18:00</ErrInfo>"));
	}

	/** The caller's own address must be a whole entry of the bound list: a forwarded header or a prefix no longer passes. */
	@Test
	public void searchesCheckTheCallersAddressAgainstWholeEntries() throws Exception {
		// Endpoint name and the marker agent 4000 should get. The two flight searches find nothing
		// for SZX-DLC, while the cabin search answers OK.
		String[][] passes = { { "SearchAir", "<ErrInfo>暂无航班数据</ErrInfo>" }, { "SearchAirLen", "<ErrInfo>暂无航班数据</ErrInfo>" },
				{ "SearchAirCabin", "<Code>OK</Code>" } };
		for (String[] p : passes) {
			// The query ends in CQ_AGENT_400, so appending 0 or 1 selects agent 4000 or 4001. It
			// carries the parameters all three endpoints need.
			String query = "/chunqiu/" + p[0] + "?FromCity=SZX&ToCity=DLC&sDate=2026-12-20&allcabininfo=9C8821.20261220&AgentCode=CQ_AGENT_400";
			assertTrue(p[0], WebApp.get(query + "0", "UTF-8").contains(p[1]));
			assertTrue(p[0], WebApp.get(query + "1", "UTF-8").contains("<ErrInfo>绑定IP:127.0.0.1</ErrInfo>"));
			HttpURLConnection conn = WebApp.open(query + "1");
			conn.setRequestProperty("X-Forwarded-For", "10.0.0.1");
			// Still refused even though the header names an entry of the list, so the header's
			// value does not count.
			assertTrue(p[0], WebApp.read(conn, "UTF-8").contains("<ErrInfo>绑定IP:127.0.0.1</ErrInfo>"));
		}
	}

	@Test
	public void echoedRequestValuesAreEscaped() throws Exception {
		for (String path : new String[] { "SearchAir", "SearchAirLen", "SearchAirCabin" }) {
			// Sends an unknown agent plus sDate and allcabininfo set to the URL-encoded text <b>,
			// which each endpoint echoes back.
			String body = WebApp.get("/chunqiu/" + path + "?AgentCode=NO_SUCH_AGENT&sDate=%3Cb%3E&allcabininfo=%3Cb%3E", "UTF-8");
			// The echo must appear escaped as the whole text of an element, and the raw tag must
			// appear nowhere.
			assertTrue(body, body.contains(">&lt;b&gt;</") && !body.contains("<b>"));
		}
	}
}
