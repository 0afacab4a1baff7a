package com.yf.system.atom.pay;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.PayStub;
import com.yf.stub.StubServer;

/** J11: Alipaytui. */
public class AlipaytuiTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_ORDERNUMBER) VALUES (5201, 'P5201'), (5202, 'P5202')");
		BackendStub.update("INSERT INTO T_TRADERECORD (ID, C_CODE, C_ORDERCODE, C_STATE, C_BANKCODE, C_RETCODE, C_TOTALFEE)"
				+ " VALUES (5201, 'T5201', 'P5201', 1, '2088T5201', 'agent5201@mail.example^14.5^fencheng', 57830)");
	}

	@Test
	public void refundIsRefusedUntilTheGatewayAllowsIt() throws Exception {
		assertEquals("F", WebApp.get("/Alipaytui?orderid=5201", "UTF-8"));
		PayStub.REFUNDABLE.add("2088T5201");
		assertEquals("T", WebApp.get("/Alipaytui?orderid=5201", "UTF-8"));
	}

	@Test
	public void orderWithoutPaidTradeIsRefused() throws Exception {
		assertEquals("F", WebApp.get("/Alipaytui?orderid=5202", "UTF-8"));
	}
}
