package com.yf.system.atom.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.yf.stub.StubServer;

public class testchunqiuTest {

	@Test
	public void printsTheFlightAndItsCabinReply() throws Exception {
		StubServer.start();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			testchunqiu.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString("UTF-8");
		assertTrue(printed, printed.contains("9C8931,9C8931.20150330") && printed.contains("get0:E")
				&& printed.contains("ROOT2:0!9C8931*YNZ*SZX*2015-03-30*50*110*Y-1210#E-750#P-360"));
	}
}
