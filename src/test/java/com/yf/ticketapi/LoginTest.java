/*
 * Checks the Login endpoint against one seeded agent and user. A correct password returns the user
 * ID and the agent code; a wrong one returns the error reply.
 */
package com.yf.ticketapi;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.system.base.util.Util;

public class LoginTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		BackendStub.update("INSERT INTO T_CUSTOMERAGENT (ID, C_CODE, C_WEBSITE) VALUES (501, 'LOGIN_AGENT', '127.0.0.1')");
		// The stored password is Util.MD5 of the plain text, so the endpoint must hash the
		// submitted password the same way before comparing.
		BackendStub.update("INSERT INTO T_CUSTOMERUSER (ID, C_AGENTID, C_LOGINNAME, C_LOGPASSWORD) VALUES (502, 501, 'loginuser', ?)", Util.MD5("secret"));
	}

	@Test
	public void loginAnswersUserAndAgentCode() throws Exception {
		String body = WebApp.get("/ticketapi/Login?username=loginuser&password=secret", "UTF-8");
		assertTrue(body, body.contains("<Code>OK</Code>") && body.contains("<userid>502</userid><AgentCode>LOGIN_AGENT</AgentCode>"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String body = WebApp.get("/ticketapi/Login?username=loginuser&password=other", "UTF-8");
		assertTrue(body, body.contains("<Code>ERR</Code><ErrInfo>密用户名或者密码错误!</ErrInfo>"));
	}
}
