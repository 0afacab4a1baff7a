/*
 * Drives two SMS senders with the stub server running. TestSMS must print the gateway's XML reply
 * and leave the number and text in SmsStub.SENT. TestHnSMS must print a send URL whose name and
 * message are GB2312 percent-encoded.
 */
package com.yf.testSMS;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.SmsStub;
import com.yf.stub.StubServer;
import com.yf.system.atom.test.TestSMS;
import com.yf.Printed;

public class SmsTest {

	@BeforeClass
	public static void start() throws Exception {
		StubServer.start();
	}

	@Test
	public void gatewayKeepsTheMessageAndAnswersSent() throws Exception {
		String out = Printed.by(() -> {
			try {
				TestSMS.main(new String[0]);
			} catch (Exception e) {
				// Checked exceptions from TestSMS.main are rethrown unchecked, so the test still
				// fails on them.
				throw new RuntimeException(e);
			}
		});
		assertTrue(out, out.contains("s:<?xml") && out.contains("<code>0</code><seq>1000</seq><count>1</count>"));
		assertTrue(SmsStub.SENT.toString(), SmsStub.SENT.contains("13900000000:测试"));
	}

	@Test
	public void hnUrlCarriesGb2312Text() throws Exception {
		String out = Printed.by(() -> TestHnSMS.main(new String[0]));
		assertTrue(out, out.startsWith("http://www.139000.com/send/gsend.asp?name=%CA%BE%C0%FD%B9%AB%CB%BE&pwd=YOUR_PASSWORD&dst=13800000000&msg=%B2%E2%CA%D4&time="));
	}
}
