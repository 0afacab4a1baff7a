package com.yf.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.servlet.http.HttpServlet;

/**
 * Stand-in of the airline-terminal (eterm) server that com.yf.eterm.hello logs in to (not part of
 * the product). Raw TCP on 127.0.0.1, port and users in stubs/data/eterm.properties; the same over
 * TLS on its sslHost:sslPort (127.0.0.2:443, as the pay stand-in has 127.0.0.1:443), with a keystore
 * made by keytool at the first start (KEYSTORE, in the build dir, password changeit, for localhost and
 * 127.0.0.x: the client trusts it with -Djavax.net.ssl.trustStore).
 * Framing as hello writes and reads it: a 162-byte login (user at 2, password at 18), two handshake
 * packets (17 and 34 bytes; the second is answered twice), then command frames (size in bytes 2-3,
 * text from 18 to size-2). Replies: size in bytes 2-3, session flag at 8, text from 19, three end
 * bytes; Chinese as ESC SO, GB2312 with the high bits cleared, ESC SI (stubs/data/eterm-ch.txt is the
 * matching d:/ch.txt). A known user and password get a session whose command lines (split at CR) are
 * each answered: AV:PEKSHA/10MAY lists the flights of STUB_FLIGHT with their cabins' seats, other
 * commands FORMAT. A wrong password gets 登录失败 and every command of that session 登录退出, as does a
 * command whose flag (byte 8) is not its session's.
 */
public class TerminalStub {

	static final Properties DATA = new Properties();

	static final Pattern AV = Pattern.compile("^AVH?[:/ ]*([A-Z]{3})([A-Z]{3})(/\\w+)?");

	public static File KEYSTORE;

	static int sessions;

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		DATA.load(new InputStreamReader(TerminalStub.class.getResourceAsStream("/eterm.properties"), "UTF-8"));
		listen(new ServerSocket(Integer.parseInt(DATA.getProperty("port")), 50, InetAddress.getByName("127.0.0.1")));
		KEYSTORE = new File(buildDir(), "eterm.p12");
		if (!KEYSTORE.exists()) {
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "eterm", "-keyalg", "RSA",
					"-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1,ip:" + DATA.getProperty("sslHost"), "-validity", "3650", "-storetype", "PKCS12",
					"-keystore", KEYSTORE.getPath(), "-storepass", "changeit").inheritIO().start().waitFor();
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(KEYSTORE);
		ks.load(in, "changeit".toCharArray());
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		listen(ssl.getServerSocketFactory().createServerSocket(Integer.parseInt(DATA.getProperty("sslPort")), 50, InetAddress.getByName(DATA.getProperty("sslHost"))));
	}

	/** The build directory: the parent of the folder these classes are loaded from. */
	static File buildDir() throws Exception {
		return new File(TerminalStub.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
	}

	static void listen(ServerSocket server) {
		daemon(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					daemon(() -> session(s));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	static synchronized byte next() {
		return (byte) (1 + sessions++ % 31);
	}

	static void session(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] login = new byte[162];
			in.readFully(login);
			String user = new String(login, 2, 16, "ISO-8859-1").trim();
			boolean ok = new String(login, 18, 32, "ISO-8859-1").trim().equals(DATA.getProperty("user." + user));
			byte flag = next();
			out.write(frame(flag, user + (ok ? " 登录成功" : " 登录失败"), false));
			in.readFully(new byte[17]);
			out.write(frame(flag, "", false));
			in.readFully(new byte[34]);
			out.write(frame(flag, ok ? "SESSION " + flag + " " + user : "登录失败", false));
			out.flush();
			Thread.sleep(200);
			out.write(frame(flag, ">", false));
			while (true) {
				byte[] head = new byte[4];
				in.readFully(head);
				byte[] rest = new byte[((head[2] & 0xff) << 8 | head[3] & 0xff) - 4];
				in.readFully(rest);
				out.write(frame(flag, ok && rest[4] == flag ? answer(new String(rest, 14, rest.length - 16, "ISO-8859-1")) : "登录退出", true));
			}
		} catch (Exception e) {
			// the client has gone
		}
	}

	/** Answers each line of a command. */
	static String answer(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String line : text.split("\r")) {
			Matcher m = AV.matcher(line.trim().toUpperCase());
			if (!m.find()) {
				sb.append("FORMAT\n");
				continue;
			}
			String pair = m.group(1) + m.group(2);
			sb.append(m.group(3) == null ? "" : m.group(3).substring(1) + " ").append(pair).append('\n');
			List<Map<String, Object>> flights = BackendStub.query("SELECT * FROM STUB_FLIGHT WHERE DEP = ? AND ARR = ? ORDER BY DEPTIME", m.group(1), m.group(2));
			int n = 0;
			for (Map<String, Object> f : flights) {
				sb.append(++n).append("  ").append(f.get("FLIGHTNO")).append(" ");
				for (Map<String, Object> c : BackendStub.query("SELECT CABIN, SEATS FROM STUB_FLIGHTCABIN WHERE FLIGHTNO = ? ORDER BY PRICE DESC", f.get("FLIGHTNO"))) {
					sb.append(' ').append(c.get("CABIN")).append(c.get("SEATS"));
				}
				sb.append("  ").append(pair).append(' ').append(f.get("DEPTIME").toString().replace(":", "")).append(' ')
						.append(f.get("ARRTIME").toString().replace(":", "")).append(' ').append(f.get("PLANE")).append('\n');
			}
			if (n == 0) {
				sb.append("NO FLIGHT\n");
			}
		}
		return sb.toString();
	}

	/** A reply: 19 header bytes (size at 2-3 when sized, flag at 8), the text, three end bytes. */
	static byte[] frame(byte flag, String text, boolean sized) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(new byte[19]);
		boolean chinese = false;
		for (char c : text.toCharArray()) {
			if ((c > 127) != chinese) {
				chinese = c > 127;
				b.write(new byte[] { 0x1b, (byte) (chinese ? 0x0e : 0x0f) });
			}
			for (byte x : String.valueOf(c).getBytes("GB2312")) {
				b.write(x & 0x7f);
			}
		}
		if (chinese) {
			b.write(new byte[] { 0x1b, 0x0f });
		}
		b.write(new byte[] { 0x0d, 0x1e, 0x03 });
		byte[] r = b.toByteArray();
		r[0] = 0x01;
		r[2] = (byte) (sized ? r.length >> 8 : 0);
		r[3] = (byte) (sized ? r.length : 0);
		r[8] = flag;
		return r;
	}
}
