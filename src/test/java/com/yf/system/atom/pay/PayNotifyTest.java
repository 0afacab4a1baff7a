/*
 * Creates trades through the pay servlets, then has the gateway send a payment notify. It checks
 * that each trade's order type gets its own state changes: air, train, recharge and insurance.
 * Seeded rows set the amounts, for example train 5402 totals 553 plus a 10 fee plus 20 of
 * passenger insurance.
 */
package com.yf.system.atom.pay;

import static com.yf.system.atom.pay.Pays.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alipay.config.AlipayConfig;
import com.alipay.util.Payment;
import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.PayStub;
import com.yf.stub.StubServer;

/** The gateway's notify runs the handler of the trade's order type. */
public class PayNotifyTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		airOrder(5401, 14.5f);
		// Train order 5402 with total 553 and C_PSPRICE 10, plus one passenger with 20 of
		// insurance, unpaid.
		BackendStub.update("INSERT INTO T_TRAIN (ID, C_ORDERNUMBER, C_STARTDATE, C_TRAINCODE, C_STARTCITY, C_ENDCITY, C_COUNT, C_TOTALPRICE,"
				+ " C_PSPRICE, C_SEATTYPEVAL, C_ORDERSTATUS, C_PAYSTATUS) VALUES (5402, 'TR5402', '2030-05-10', 'G1', '北京', '上海', 1, 553, 10, '二等座', 1, 0)");
		BackendStub.update("INSERT INTO T_TRAINPASSENGER (ID, C_ORDERID, C_BXPRICE) VALUES (5402, 5402, 20)");
		// Two recharges in state 2, one of type YD and one of type QB.
		BackendStub.update("INSERT INTO T_RECHARGE (ID, C_ORDERNUMBER, C_PHONETYPE, C_PHONENUMBER, C_CARDNUM, C_STATE) VALUES"
				+ " (5403, 'R5403', 'YD', '13800005403', '50', 2), (5404, 'R5404', 'QB', '12', '30', 2)");
		BackendStub.update("INSERT INTO T_INSURORDER (ID, C_ORDERNO, C_STATUS) VALUES (5405, 'I5405', 1)");
		// A waiting insurance trade with a fee of 3000 for order I5405.
		BackendStub.update("INSERT INTO T_TRADERECORD (ID, C_CODE, C_ORDERCODE, C_TYPE, C_STATE, C_TOTALFEE) VALUES (5405, 'T5405', 'I5405', 7, 0, 3000)");
	}

	@Test
	public void signedTenpayNotifyRunsTheAirHandle() throws Exception {
		String url = location("/Tenpayfen?helpername=Airpayhelper&orderid=5401");
		// The Tenpay URL is GBK-encoded, so its trade code is decoded in GBK.
		String trade = param(url, "transaction_id", "GBK");
		follow(url);
		// A bad signature is answered with fail and leaves the order status at 1.
		assertEquals("fail", WebApp.get("/tenpay_fen/air/payNotifyUrl.jsp?transaction_id=" + trade + "&pay_result=0&sign=BAD", "UTF-8"));
		assertEquals(1, value("SELECT C_ORDERSTATUS FROM T_ORDERINFO WHERE ID=5401"));
		// A signed notify moves the order to 2 and the trade to state 1.
		assertEquals("success", PayStub.pay(trade, WebApp.base()));
		assertEquals(2, value("SELECT C_ORDERSTATUS FROM T_ORDERINFO WHERE ID=5401"));
		assertEquals(1, value("SELECT C_STATE FROM T_TRADERECORD WHERE C_CODE=?", trade));
		// An SMS goes to the contact mobile 1380005401, made by airOrder from 138000 and the ID.
		assertTrue(PayStub.SMS.toString(), PayStub.SMS.toString().contains("1380005401:"));
	}

	@Test
	public void trainTradeRunsTheTrainHandleWithAStableTotal() throws Exception {
		String url = location("/Alipay?helpername=Trainpayhelper&orderid=5402");
		String trade = param(url, "out_trade_no", "UTF-8");
		// 553 + 10 + 20 gives 583.0.
		assertEquals("583.0", param(url, "total_fee", "UTF-8"));
		// The train trade stores the same 583.0, not a value scaled to fen.
		assertEquals(583.0, ((Number) value("SELECT C_TOTALFEE FROM T_TRADERECORD WHERE C_CODE=?", trade)).doubleValue(), 0);
		follow(url);
		assertEquals("success", PayStub.pay(trade, WebApp.base()));
		// Pay status 2, and the last rebate record belongs to TR5402.
		assertEquals(2, value("SELECT C_PAYSTATUS FROM T_TRAIN WHERE ID=5402"));
		assertEquals("TR5402", PayStub.REBATES.get(PayStub.REBATES.size() - 1).getOrdernumber());
	}

	@Test
	public void rechargeTradesRunTheRechargeHandle() throws Exception {
		// A mobile and a Q-money recharge, each paid through its own trade.
		for (String helper : new String[] { "MobileRechargeHelper&orderid=5403", "QmoneyRechargeHelper&orderid=5404" }) {
			String url = location("/Alipayfen?helpername=" + helper);
			follow(url);
			assertEquals("success", PayStub.pay(param(url, "out_trade_no", "UTF-8"), WebApp.base()));
		}
		// After payment the mobile recharge ends in state 1 and the Q-money one in state 9 with
		// pay state 1.
		assertEquals(1, value("SELECT C_STATE FROM T_RECHARGE WHERE ID=5403"));
		assertEquals(9, value("SELECT C_STATE FROM T_RECHARGE WHERE ID=5404"));
		assertEquals(1, value("SELECT C_PAYSTATE FROM T_RECHARGE WHERE ID=5404"));
	}

	@Test
	public void insuranceTradeRunsTheInsuranceHandle() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// Builds the direct-pay URL by hand for the seeded trade T5405, signed with the configured
		// key, so the gateway knows it before the notify.
		params.put("paygateway", "https://mapi.alipay.com/gateway.do?");
		params.put("service", "create_direct_pay_by_user");
		params.put("out_trade_no", "T5405");
		params.put("total_fee", "30");
		params.put("notify_url", "http://www.agency-seven.example:8080/interface/alipay/notify_url.jsp");
		follow(Payment.CreateUrl(params, AlipayConfig.key));
		assertEquals("success", PayStub.pay("T5405", WebApp.base()));
		// 2L, because the boxed types must match and this column reads back as a Long.
		assertEquals(2L, value("SELECT C_STATUS FROM T_INSURORDER WHERE ID=5405"));
		assertEquals(1, value("SELECT C_STATE FROM T_TRADERECORD WHERE ID=5405"));
	}
}
