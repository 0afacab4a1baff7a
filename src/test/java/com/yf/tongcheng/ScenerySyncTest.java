/*
 * Runs the scenery synchronisation chain against the Tongcheng stub and checks the spot and ticket
 * rows it builds. GetSceneryList must come first, since the detail, image, nearby, traffic and
 * price steps fill in the spot rows it creates. clean() deletes the seeded cities and sets the
 * Server URL back to its configured value, so later classes start from it.
 */
package com.yf.tongcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.stub.TongchengStub;
import com.yf.system.atom.server.Server;
import com.yf.system.base.spotmes.Spotmes;
import com.yf.Printed;

public class ScenerySyncTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_SPOTTICKETCITY (ID, C_NAME, C_OUTID, C_TYPE, C_PARENTID) VALUES (6001, '厦门', '61', 2, '6000')");
		// A city whose outid the stub does not know; the chain must skip it without storing any
		// spot for it.
		BackendStub.update("INSERT INTO T_SPOTTICKETCITY (ID, C_NAME, C_OUTID, C_TYPE, C_PARENTID) VALUES (6002, '无此城', '6999', 2, '6000')");
	}

	@AfterClass
	public static void clean() throws Exception {
		BackendStub.update("DELETE FROM T_SPOTTICKETCITY WHERE ID IN (6001, 6002)");
		Server.getInstance().setUrl(ConfigurationInterFace.getValue("url"));
	}

	@Test
	public void sceneryChainFillsSpotsAndTicketsAndSkipsUnknownCity() throws Exception {
		assertTrue(Printed.by(() -> GetSceneryList.main(null)).contains("应答/错误代码 ： 0001"));
		GetSceneryDetail.main(null);
		GetSceneryImageList.main(null);
		GetNearbyScenery.main(null);
		GetSceneryTrafficInfo.main(null);
		GetSceneryPrice.main(null);
		List<Map<String, Object>> spots = BackendStub.query("SELECT * FROM T_SPOTMES WHERE C_OUTID = '2001'");
		assertEquals(1, spots.size());
		Map<String, Object> spot = spots.get(0);
		// C_UID joins the market and shop prices of the ticket checked below with @, giving
		// 100@85.
		assertEquals("鼓浪屿|61|100@85|海岛|1", spot.get("C_NAME") + "|" + spot.get("C_CITYID") + "|" + spot.get("C_UID") + "|" + spot.get("C_PARAM1") + "|" + spot.get("C_STATE"));
		// Each picture path is followed by |, so the list ends with one.
		assertEquals("scenery/2001-1.jpg|scenery/2001-2.jpg|", spot.get("C_PICS"));
		assertTrue(String.valueOf(spot.get("C_GUIDELINES")).startsWith("2002@厦门园林植物园@40@35|"));
		assertEquals("轮渡码头乘船五分钟", spot.get("C_TRAFFIC"));
		List<Map<String, Object>> tickets = BackendStub.query("SELECT * FROM T_SPOTTICKET WHERE C_GOODSID = '2001' ORDER BY C_OUTID");
		assertEquals(2, tickets.size());
		// Tickets point at their spot through C_SID, the spot's own row ID, not its outid.
		assertEquals(spot.get("ID") + "|301|鼓浪屿成人票|100|85", tickets.get(0).get("C_SID") + "|" + tickets.get(0).get("C_OUTID") + "|" + tickets.get(0).get("C_NAME") + "|"
				+ tickets.get(0).get("C_MARKETPRICE") + "|" + tickets.get(0).get("C_SHOPPRICE"));
	}

	@Test
	public void priceReplyWithAnIncompletePolicyKeepsTheStoredTickets() throws Exception {
		// An old ticket for spot 2999 is stored first; the reply's only policy has no prices, and
		// the old ticket must still be there afterwards.
		BackendStub.update("INSERT INTO T_SPOTTICKET (C_GOODSID, C_OUTID, C_NAME) VALUES ('2999', '399', '旧票')");
		Spotmes spot = new Spotmes();
		spot.setId(2999L);
		spot.setOutid("2999");
		// The reply text is handed straight to readStringXmlOut, with no HTTP call.
		GetSceneryPrice.readStringXmlOut("<response><header><actionCode>1</actionCode><rspType>0</rspType><rspCode>0000</rspCode><rspDesc>成功</rspDesc><rspTime>t</rspTime>"
				+ "</header><body><sceneryList><scenery><sceneryId>2999</sceneryId><policy><p><policyId>1</policyId><policyName>新票</policyName></p></policy></scenery>"
				+ "</sceneryList></body></response>", spot);
		assertEquals(1, BackendStub.query("SELECT * FROM T_SPOTTICKET WHERE C_GOODSID = '2999' AND C_NAME = '旧票'").size());
	}

	@Test
	public void cityWithMoreThanOnePageOfSceneriesIsStoredWhole() throws Exception {
		List<Element> added = new ArrayList<Element>();
		for (int i = 0; i < 101; i++) {
			// Adds 101 copies of the stub's first scenery, each with its own sceneryId from 7000
			// upward and cityId 62.
			added.add(((Element) TongchengStub.data.selectSingleNode("scenery")).createCopy().addAttribute("sceneryId", "" + (7000 + i)).addAttribute("cityId", "62"));
			TongchengStub.data.add(added.get(i));
		}
		BackendStub.update("INSERT INTO T_SPOTTICKETCITY (ID, C_NAME, C_OUTID, C_TYPE, C_PARENTID) VALUES (6003, '福州', '62', 2, '6000')");
		try {
			GetSceneryList.main(null);
			assertEquals(101, BackendStub.query("SELECT * FROM T_SPOTMES WHERE C_CITYID = '62'").size());
		} finally {
			// Removes the added elements and rows even when an assertion fails, since
			// TongchengStub.data and the tables are shared with the other tests.
			for (Element s : added) {
				TongchengStub.data.remove(s);
			}
			BackendStub.update("DELETE FROM T_SPOTTICKETCITY WHERE ID = 6003");
			BackendStub.update("DELETE FROM T_SPOTMES WHERE C_CITYID = '62'");
		}
	}
}
