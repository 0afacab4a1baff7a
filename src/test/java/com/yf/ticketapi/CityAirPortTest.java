/*
 * Calls the CityAirPort endpoint for one agent bound to loopback and one seeded airport row. It
 * checks the reply attributes, the escaping of an unknown city code and the refusal when the agent
 * code is missing.
 */
package com.yf.ticketapi;

import static org.junit.Assert.assertTrue;

import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;

public class CityAirPortTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE, C_AGENTISENABLE) VALUES (3101, 'CITY_AGENT', '127.0.0.1', 1)");
		BackendStub.update("INSERT INTO T_CITYAIRPORT (ID, C_AIRPORTCODE, C_AIRPORTNAME, C_CITYNAME, C_PINYIN, C_SHORTPINYIN) VALUES (3101, 'XIY', '咸阳国际机场', '西安', 'xian', 'xa')");
	}

	@Test
	public void answersTheAirportAsAClosedDocument() throws Exception {
		String body = WebApp.get("/ticketapi/CityAirPort?AgentCode=CITY_AGENT&CityCode=XIY", "UTF-8");
		assertTrue(body, body.contains("<Code>OK</Code>") && body.contains("AirportCode='XIY' AirPortName='咸阳国际机场' CityName='西安'"));
		// dom4j throws if the reply is not well-formed XML, which is what makes this a check that
		// the document is closed.
		DocumentHelper.parseText(body);
	}

	@Test
	public void unknownCityCodeIsEchoedAsText() throws Exception {
		String body = WebApp.get("/ticketapi/CityAirPort?AgentCode=CITY_AGENT&CityCode=%3Cb%3EX", "UTF-8");
		// The unknown code comes back inside Sdate with its markup escaped.
		assertTrue(body, body.contains("<Sdate>&lt;b&gt;X</Sdate>"));
	}

	@Test
	public void missingAgentCodeIsRefused() throws Exception {
		String body = WebApp.get("/ticketapi/CityAirPort?CityCode=XIY", "UTF-8");
		assertTrue(body, body.contains("<ErrInfo>代理编号为空</ErrInfo>"));
	}
}
