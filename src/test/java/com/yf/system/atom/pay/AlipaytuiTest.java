/*
 * Checks that Alipaytui answers T only for an order whose trade was paid and which the gateway
 * lists as refundable, and F otherwise.
 */
package com.yf.system.atom.pay;

import static com.yf.system.atom.pay.Pays.*;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.PayStub;
import com.yf.stub.StubServer;

/** Alipaytui. */
public class AlipaytuiTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		airOrder(5201, 14.5f);
		// Order 5202 has only a number and no trade, so it cannot be refunded.
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_ORDERNUMBER) VALUES (5202, 'P5202')");
	}

	@Test
	public void refundOfAPaidTradeIsRefusedUntilTheGatewayAllowsIt() throws Exception {
		String url = location("/Alipayfen?helpername=Airpayhelper&orderid=5201");
		String trade = param(url, "out_trade_no", "UTF-8");
		// Opening the URL registers the trade with the gateway before the payment notify.
		follow(url);
		assertEquals("success", PayStub.pay(trade, WebApp.base()));
		// Paid but not yet refundable at the gateway, so the refund is refused.
		assertEquals("F", WebApp.get("/Alipaytui?orderid=5201", "UTF-8"));
		// The gateway's refundable set is keyed by 2088 followed by the trade code.
		PayStub.REFUNDABLE.add("2088" + trade);
		assertEquals("T", WebApp.get("/Alipaytui?orderid=5201", "UTF-8"));
	}

	@Test
	public void orderWithoutPaidTradeIsRefused() throws Exception {
		// Without a paid trade the answer is F.
		assertEquals("F", WebApp.get("/Alipaytui?orderid=5202", "UTF-8"));
	}
}
