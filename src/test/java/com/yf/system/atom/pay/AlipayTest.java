/*
 * Checks the Alipay, Alipay_chajia and Alipayfen servlets through the 302 redirects they answer,
 * reading gateway parameters with the Pays helpers. Amounts follow from the seeded orders, whose
 * total is 500 + 50 + 28.3. Trade records are also checked in T_TRADERECORD.
 */
package com.yf.system.atom.pay;

import static com.yf.system.atom.pay.Pays.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.system.atom.pay.helper.Airpayhelper;
import com.yf.system.atom.server.Server;
import com.yf.system.base.orderinfo.Orderinfo;

/** Alipay, Alipay_chajia, Alipayfen. */
public class AlipayTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		// Order 5001 has a positive rebate and order 5004 a negative one.
		airOrder(5001, 14.5f);
		airOrder(5004, -14f);
		// Hotel order 5002 at 320.5 and the price-difference row 5003 at 88.8, used by the chajia
		// request.
		BackendStub.update("INSERT INTO T_HOTELORDER (ID, C_ORDERID, C_PRICE) VALUES (5002, 'H5002', '320.5')");
		BackendStub.update("INSERT INTO T_SCANG (ID, C_PRICE) VALUES (5003, 88.8)");
	}

	@Test
	public void alipayfenSendsTheRoundedTotalAndTheBuyersShare() throws Exception {
		String url = location("/Alipayfen?helpername=Airpayhelper&orderid=5001");
		assertTrue(url, url.startsWith("https://www.alipay.com/cooperate/gateway.do?"));
		// 500 + 50 + 28.3 gives 578.3.
		assertEquals("578.3", param(url, "total_fee", "UTF-8"));
		assertEquals("P5001", param(url, "extra_common_param", "UTF-8"));
		// The royalty entry is the agent's Alipay account, the rebate 14.5 and a memo, separated
		// by ^.
		assertEquals("agent5001@mail.example^14.5^fencheng", param(url, "royalty_parameters", "UTF-8"));
		// The trade record stores the total in fen: 578.3 × 100 = 57830.0.
		assertEquals(57830.0, ((Number) value("SELECT C_TOTALFEE FROM T_TRADERECORD WHERE C_CODE=?", param(url, "out_trade_no", "UTF-8"))).doubleValue(), 0);
		assertTrue(follow(url).contains("WAIT_BUYER_PAY"));
	}

	@Test
	public void aNegativeShareDropsTheRoyalty() throws Exception {
		String url = location("/Alipayfen?helpername=Airpayhelper&orderid=5004");
		assertNull(param(url, "royalty_parameters", "UTF-8"));
		// With a rebate of -14 no royalty parameter is sent, and the trade record's return code is
		// empty.
		assertEquals("", value("SELECT C_RETCODE FROM T_TRADERECORD WHERE C_CODE=?", param(url, "out_trade_no", "UTF-8")));
	}

	@Test
	public void alipayPaysAHotelOrderAndChajiaItsPriceDifference() throws Exception {
		String url = location("/Alipay?helpername=AirpayhelperHotel&orderid=5002");
		assertEquals("订单号为:H5002", param(url, "subject", "UTF-8"));
		assertEquals("320.5", param(url, "total_fee", "UTF-8"));
		// The hotel helper's notify URL points at the train notify page.
		assertTrue(param(url, "notify_url", "UTF-8").endsWith("/interface/alipay_train/notify_url.jsp"));
		url = location("/Alipay_chajia?helpername=AirpayhelperHotel&orderid=5002&scangid=5003");
		// The chajia request charges the row named by scangid, 88.8, and stores 8880.0 fen.
		assertEquals("88.8", param(url, "total_fee", "UTF-8"));
		assertEquals("5003", param(url, "extra_common_param", "UTF-8"));
		assertEquals(8880.0, ((Number) value("SELECT C_TOTALFEE FROM T_TRADERECORD WHERE C_CODE=?", param(url, "out_trade_no", "UTF-8"))).doubleValue(), 0);
	}

	@Test
	public void airRoyaltyGivesEachAgentItsOwnShare() throws Exception {
		// the buyer's own order, then two other agents' orders; the last agent has no Alipay account
		airOrder(3211, 0f);
		// Agents 3212 and 3213 share the segment data of airOrder, differing only in rebate.
		airOrder(3212, 15f);
		airOrder(3213, 7.5f);
		// Removes the Alipay account of the last agent.
		BackendStub.update("UPDATE T_CUSTOMERAGENT SET C_ALIPAYACCOUNT=NULL WHERE ID=3213");
		final List<Orderinfo> orders = new ArrayList<Orderinfo>();
		for (long id = 3211; id <= 3213; id++) {
			orders.add(Server.getInstance().getAirService().findOrderinfo(id));
		}
		// Overrides getOrderinfos so the royalty is computed from exactly these three orders.
		Airpayhelper helper = new Airpayhelper() {
			public List<Orderinfo> getOrderinfos() {
				return orders;
			}
		};
		// Only agent 3212 appears: the buyer's own 3211 and the account-less 3213 add no entry.
		assertEquals("agent3212@mail.example^15.0^A3212获得分润", helper.getRoyalty_parameters());
	}

	@Test
	public void unknownHelperOrNoScangidGetsNoRedirect() throws Exception {
		// An unknown helper name ends in a server error instead of a redirect.
		assertEquals(500, WebApp.open("/Alipayfen?helpername=Nohelper&orderid=5001").getResponseCode());
		// So does chajia without scangid.
		assertEquals(500, WebApp.open("/Alipay_chajia?helpername=AirpayhelperHotel&orderid=5002").getResponseCode());
	}
}
