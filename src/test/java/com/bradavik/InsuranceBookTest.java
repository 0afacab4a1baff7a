/*
 * Buys a policy for a seeded passenger, reprints it as a PDF and cancels it, then checks that an
 * unknown policy is neither reprinted nor cancelled. The reprint and cancel calls both take the
 * policy number returned by the purchase.
 */
package com.bradavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Scanner;

import javax.activation.DataHandler;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.system.atom.server.Server;
import com.yf.system.base.insurorder.Insurorder;
import com.yf.system.base.util.Insurances;

public class InsuranceBookTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_ORDERINFO (ID, C_ORDERNUMBER, C_CONTACTMOBILE) VALUES (9001, 'IB9001', '13900009001')");
		BackendStub.update("INSERT INTO T_PASSENGER (ID, C_ORDERID, C_NAME, C_BIRTHDAY, C_IDTYPE, C_IDNUMBER, C_STATE) VALUES (9001, 9001, '李四', '1980-05-01', 1, '110101198005019001', 1)");
		BackendStub.update("INSERT INTO T_SEGMENTINFO (ID, C_ORDERID, C_FLIGHTNUMBER, C_DEPARTTIME) VALUES (9001, 9001, 'CA1501', '2014-09-10 08:00:00')");
	}

	@Test
	public void buysReprintsAndCancelsAPolicy() throws Exception {
		InsuranceBook book = new InsuranceBook();
		List pass = Server.getInstance().getAirService().findAllPassenger(" WHERE ID=9001", "", -1, 0);
		String no = (String) book.newOrderAplylist(null, pass).get(0);
		// The purchase reports failure as the string -1 instead of throwing.
		assertFalse(no, "-1".equals(no));
		Insurorder order = new Insurorder();
		order.setLiushuino("IB9001");
		order.setOrderno(no);
		DataHandler pdf = book.PolicyReprint(order);
		// ISO-8859-1 maps every byte to one char, so the PDF's binary content decodes without
		// error; the \A delimiter makes next() return the whole stream.
		String text = new Scanner(pdf.getInputStream(), "ISO-8859-1").useDelimiter("\\A").next();
		// The seeded departure 2014-09-10 appears as 20140910, the start of a printed period that
		// ends 20140916.
		assertTrue(text, text.startsWith("%PDF") && text.contains(no) && text.contains("Flight CA1501  20140910 - 20140916"));
		List<Insurances> cancel = book.orderAplylist(no, null, pass, null, null);
		assertEquals(Integer.valueOf(1), cancel.get(0).getStatus());
	}

	@Test
	public void unknownPolicyIsNotReprintedNorCancelled() throws Exception {
		InsuranceBook book = new InsuranceBook();
		Insurorder order = new Insurorder();
		order.setLiushuino("201112209119389I");
		order.setOrderno("OL0000001053");
		// An unknown policy yields null rather than an empty document.
		assertNull(book.PolicyReprint(order));
		assertEquals(Integer.valueOf(-1), book.orderAplylist("OL0000001053", null, null, null, null).get(0).getStatus());
	}
}
