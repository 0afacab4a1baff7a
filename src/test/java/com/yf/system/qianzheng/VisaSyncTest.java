/*
 * Runs the visa synchronisation chain against the stub server in a fixed order: countries, then
 * products for each stored country, then product details. It then checks what lands in the backend
 * tables. The order matters because each step reads the rows the step before it wrote.
 */
package com.yf.system.qianzheng;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;

public class VisaSyncTest {

	@BeforeClass
	public static void start() throws Exception {
		StubServer.start();
	}

	@Test
	public void chainStoresCountriesProductsAndDetails() throws Exception {
		testguojia.main(new String[0]);
		// a stored country the API does not know answers "null" and is skipped
		BackendStub.update("INSERT INTO T_QZGUOJIA (ID, C_CLASSID, C_NAME) VALUES (7000, '7999', '无此国')");
		// Products are fetched for each stored country, so the row inserted just above is read
		// here and must leave no product rows, which the C_PARAM1='7999' count checks.
		testchanpin.main(new String[0]);
		testchanpininfo.main(new String[0]);
		assertEquals("[{C_NAME=日本}, {C_NAME=泰国}]", BackendStub.query("SELECT C_NAME FROM T_QZGUOJIA WHERE C_BCLASSID='1' ORDER BY C_CLASSID").toString());
		assertEquals(3, BackendStub.query("SELECT * FROM T_QZCHANPIN WHERE C_PARAM1 IN ('31','32')").size());
		assertEquals(0, BackendStub.query("SELECT * FROM T_QZCHANPIN WHERE C_PARAM1='7999'").size());
		// Details are joined to products through C_PARAM1, which holds the product ID as text,
		// hence the CAST; the product with outid 502 is expected to carry the country and class
		// 31.
		List<Map<String, Object>> info = BackendStub.query("SELECT I.C_COUNTRY, I.C_PARAM2, I.C_NUMBEROFENTRIES FROM T_QZCHANPININFO I "
				+ "JOIN T_QZCHANPIN P ON I.C_PARAM1 = CAST(P.ID AS VARCHAR) WHERE P.C_OUTID='502'");
		assertEquals("日本|31|多次", info.get(0).get("C_COUNTRY") + "|" + info.get(0).get("C_PARAM2") + "|" + info.get(0).get("C_NUMBEROFENTRIES"));
	}
}
