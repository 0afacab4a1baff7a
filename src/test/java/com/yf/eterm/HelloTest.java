package com.yf.eterm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.StubServer;
import com.yf.stub.TerminalStub;
import com.yf.Printed;

public class HelloTest {

	static final String CMD = "AV:PEKWUH\n\nXS FXPD 1000\n";

	@BeforeClass
	public static void files() throws Exception {
		StubServer.start();
		new File("d:").mkdirs();
		String ch = new Scanner(HelloTest.class.getResourceAsStream("/eterm-ch.txt"), "UTF-8").useDelimiter("\\A").next();
		Files.write(Paths.get("d:/ch.txt"), ch.getBytes());
		Files.write(Paths.get("d:/cmd.txt"), CMD.getBytes());
	}

	/** Runs the console with d:/Test.txt and what a user types; returns what it prints. */
	static String console(String servers, String typed) throws Exception {
		Files.write(Paths.get("d:/Test.txt"), servers.getBytes());
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream(typed.getBytes()));
		System.setProperty("javax.net.ssl.trustStore", TerminalStub.KEYSTORE.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		try {
			return Printed.by(() -> hello.main(new String[0])); // ends when the input does
		} finally {
			System.setIn(in);
			System.clearProperty("javax.net.ssl.trustStore");
			System.clearProperty("javax.net.ssl.trustStorePassword");
		}
	}

	@Test
	public void commandsGoToEveryServerPlainAndSsl() throws Exception {
		String out = console("localhost\n350\nETERM01\nabc123\n127.0.0.2\n443\nETERM02\nxyz789\n", "AV:PEKSHA/10MAY\nread\n");
		assertTrue(out, out.contains("ETERM01 登录成功") && out.contains("ETERM02 登录成功"));
		assertEquals(out, 2, out.split("1  CA1501  FA YA V5  PEKSHA 0800 1010 738", -1).length - 1);
		assertEquals(out, 2, out.split("1  CA1351  YA H8  PEKWUH 0915 1125 321\nFORMAT", -1).length - 1);
	}

	@Test
	public void wrongPasswordLogsInAgainFourTimes() throws Exception {
		String out = console("localhost\n350\nETERM01\nwrong\n", "AV:PEKSHA\n");
		assertTrue(out, out.contains("登录失败:ETERM01 登录失败"));
		assertEquals(out, 5, out.split("连接成功", -1).length - 1);
		assertFalse(out, out.contains("CA1501"));
	}

	@Test
	public void replyLongerThanOneReadIsReadWhole() throws Exception {
		Files.write(Paths.get("d:/cmd.txt"), String.join("\n", Collections.nCopies(300, "X")).getBytes());
		try {
			String out = console("localhost\n350\nETERM01\nabc123\n", "read\n");
			assertEquals(out, 300, out.split("FORMAT", -1).length - 1);
		} finally {
			Files.write(Paths.get("d:/cmd.txt"), CMD.getBytes());
		}
	}

	@Test
	public void chineseNameIsSentAsPinyinAndCode() throws Exception {
		String out = console("localhost\n350\nETERM01\nabc123\n", "NM1张三\n");
		assertTrue(out, out.contains("NM1zhangsan\u001b\u000e"));
	}
}
