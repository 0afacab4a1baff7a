package com.yf.tongcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.system.atom.server.Server;
import com.yf.Printed;

public class ScenerySyncTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_SPOTTICKETCITY (ID, C_NAME, C_OUTID, C_TYPE, C_PARENTID) VALUES (6001, '厦门', '61', 2, '6000')");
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
		assertEquals("鼓浪屿|61|100@85|海岛|1", spot.get("C_NAME") + "|" + spot.get("C_CITYID") + "|" + spot.get("C_UID") + "|" + spot.get("C_PARAM1") + "|" + spot.get("C_STATE"));
		assertEquals("scenery/2001-1.jpg|scenery/2001-2.jpg|", spot.get("C_PICS"));
		assertTrue(String.valueOf(spot.get("C_GUIDELINES")).startsWith("2002@厦门园林植物园@40@35|"));
		assertEquals("轮渡码头乘船五分钟", spot.get("C_TRAFFIC"));
		List<Map<String, Object>> tickets = BackendStub.query("SELECT * FROM T_SPOTTICKET WHERE C_GOODSID = '2001' ORDER BY C_OUTID");
		assertEquals(2, tickets.size());
		assertEquals(spot.get("ID") + "|301|鼓浪屿成人票|100|85", tickets.get(0).get("C_SID") + "|" + tickets.get(0).get("C_OUTID") + "|" + tickets.get(0).get("C_NAME") + "|"
				+ tickets.get(0).get("C_MARKETPRICE") + "|" + tickets.get(0).get("C_SHOPPRICE"));
	}
}
