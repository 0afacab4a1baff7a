/*
 * Runs several probe classes' main methods against StubServer and checks the answer lines they
 * print.
 */
package com.altalix.yimi;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.StubServer;
import com.yf.Printed;

public class YangGuangProbeTest {

	@BeforeClass
	public static void start() throws Exception {
		StubServer.start();
	}

	/** Runs a probe's main and returns what it printed. */
	static String run(Class<?> probe) throws Exception {
		// Casting to Object makes invoke pass the array as main's one argument rather than spread
		// it as varargs; null is the receiver because main is static.
		return Printed.by(() -> probe.getMethod("main", String[].class).invoke(null, (Object) new String[0]));
	}

	@Test
	public void probesPrintTheServiceAnswers() throws Exception {
		String out = run(DuBangInsurance.class);
		assertTrue(out, out.contains("String=1|DB"));
		out = run(RenShouInsurance.class) + run(RenShouRefund.class);
		// indexOf differing from lastIndexOf means the answer appears at least twice, once from
		// each probe.
		assertTrue(out, out.contains("String=1|RS") && out.indexOf("String=1|RS") != out.lastIndexOf("String=1|RS"));
	}

	@Test
	public void refundOfAnOrderNeverInsuredIsRefused() throws Exception {
		String out = run(DuBnagRefund.class);
		assertTrue(out, out.contains("String=0|未找到投保记录:DB220013"));
	}
}
