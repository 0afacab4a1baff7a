/*
 * Checks the Tenpayfen redirect: the total and the split in fen, the return URL, the stored trade
 * and the gateway's acceptance, plus a server error for an unknown helper.
 */
package com.yf.system.atom.pay;

import static com.yf.system.atom.pay.Pays.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.StubServer;

/** Tenpayfen. */
public class TenpayfenTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		airOrder(5301, 14.5f);
	}

	@Test
	public void tenpayfenSplitsTheRoundedTotalInFen() throws Exception {
		String url = location("/Tenpayfen?helpername=Airpayhelper&orderid=5301");
		assertTrue(url, url.startsWith("https://www.tenpay.com/cgi-bin/v4.0/pay_set.cgi?"));
		// 578.30 yuan, sent as 57830 fen.
		assertEquals("57830", param(url, "total_fee", "GBK"));
		// Two shares separated by |, the second to the agent's Tenpay account 775301. The shares
		// add up to the total: 56330 + 1500 = 57830.
		assertEquals("1234567890^56330^1|775301^1500^fencheng", param(url, "bus_args", "GBK"));
		assertTrue(param(url, "return_url", "GBK").endsWith("/interface/tenpay_fen/air/payNotifyUrl.jsp"));
		// The trade record holds the same 57830 fen.
		assertEquals(57830.0, ((Number) value("SELECT C_TOTALFEE FROM T_TRADERECORD WHERE C_CODE=?", param(url, "transaction_id", "GBK"))).doubleValue(), 0);
		assertTrue(follow(url).contains("WAIT_BUYER_PAY"));
	}

	@Test
	public void unknownHelperGetsNoRedirect() throws Exception {
		// An unknown helper gets no redirect, only a server error.
		assertEquals(500, WebApp.open("/Tenpayfen?helpername=Nohelper&orderid=5301").getResponseCode());
	}
}
