/*
 * Seeds one order with a passenger and a flight segment through BackendStub, then buys a policy
 * for that passenger and revokes it. Revoking the same policy twice, or revoking an unknown policy
 * number, must report status -1.
 */
package com.bradavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.system.atom.server.Server;
import com.yf.system.base.util.Insurances;

public class DouBangInsurTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_ORDERNUMBER, C_CONTACTMOBILE) VALUES (9002, 'DB9002', '13900009002')");
		BackendStub.update("INSERT INTO T_PASSENGER (ID, C_ORDERID, C_NAME, C_BIRTHDAY, C_IDTYPE, C_IDNUMBER, C_STATE) VALUES (9002, 9002, '王五', '1985-03-02', 3, 'G90029002', 2)");
		BackendStub.update("INSERT INTO T_SEGMENTINFO (ID, C_ORDERID, C_FLIGHTNUMBER, C_DEPARTTIME) VALUES (9002, 9002, 'MU5101', '2014-09-10 09:00:00')");
	}

	@Test
	public void buysAndRevokesAPolicy() throws Exception {
		DouBangInsur insur = new DouBangInsur();
		// Loads only the seeded passenger 9002 as the list passed to the purchase.
		List pass = Server.getInstance().getAirService().findAllPassenger(" WHERE ID=9002", "", -1, 0);
		String no = (String) insur.NormalInsurancePolicy(null, pass).get(0);
		// A successful purchase yields a 20-character policy number starting with 91, returned as
		// the list's first element.
		assertTrue(no, no.startsWith("91") && no.length() == 20);
		Insurances revoked = (Insurances) insur.zuofeiinsur(no).get(0);
		assertEquals(Integer.valueOf(1), revoked.getStatus());
		// A second revoke of the same number fails, so revocation cannot be repeated.
		assertEquals(Integer.valueOf(-1), ((Insurances) insur.zuofeiinsur(no).get(0)).getStatus());
	}

	@Test
	public void unknownPolicyIsNotRevoked() throws Exception {
		Insurances revoked = (Insurances) new DouBangInsur().zuofeiinsur("91000000000006408695").get(0);
		assertEquals(Integer.valueOf(-1), revoked.getStatus());
	}
}
