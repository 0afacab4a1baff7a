/*
 * Checks the Alipayqian and AlipaySeach redirects. Their gateway URLs must be accepted by the
 * gateway, and adding a parameter after signing must be refused.
 */
package com.yf.system.atom.pay;

import static com.yf.system.atom.pay.Pays.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.StubServer;

/** Alipayqian, AlipaySeach. */
public class AlipayqianTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
	}

	@Test
	public void agreementUrlsAreSignedForTheGateway() throws Exception {
		String url = location("/Alipayqian");
		// Alipayqian redirects to the partner-agreement service.
		assertEquals("sign_protocol_with_partner", param(url, "service", "UTF-8"));
		assertTrue(follow(url).contains("<is_success>T</is_success>"));
		// Inserting a parameter the signature does not cover makes the gateway answer
		// ILLEGAL_SIGN.
		assertTrue(follow(url.replace("service=", "email=x%40mail.example&service=")).contains("ILLEGAL_SIGN"));
		url = location("/AlipaySeach?alipayusername=buyer5100@mail.example");
		// AlipaySeach passes the requested user on as the email parameter.
		assertEquals("buyer5100@mail.example", param(url, "email", "UTF-8"));
		assertTrue(follow(url).contains("<is_success>T</is_success>"));
	}

	@Test
	public void seachWithoutUserGetsNoRedirect() throws Exception {
		// Without alipayusername there is no redirect, only a server error.
		assertEquals(500, WebApp.open("/AlipaySeach").getResponseCode());
	}
}
