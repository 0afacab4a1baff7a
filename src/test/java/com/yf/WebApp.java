package com.yf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test harness: the web app from src/main/webapp in an embedded Jetty, started once per test JVM.
 */
public class WebApp {

	private static Server server;

	/**
	 * Synchronized so concurrent callers start only one server.
	 */
	public static synchronized String base() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port; base() reads the real one back.
			server = new Server(0);
			WebAppContext context = new WebAppContext(System.getProperty("basedir", "..") + "/src/main/webapp", "/interface");
			// Parent loader first, so the web app shares the test classpath's classes.
			context.setParentLoaderPriority(true);
			// A failed start throws here instead of leaving a server that answers every request
			// with an error.
			context.setThrowUnavailableOnStartupException(true);
			server.setHandler(context);
			server.start();
		}
		return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/interface";
	}

	/** GET path (with query) on the web app; the body is decoded in charset. */
	public static String get(String path, String charset) throws Exception {
		HttpURLConnection conn = open(path);
		return read(conn, charset);
	}

	/** Opens a connection that does not follow redirects. */
	public static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(base() + path).openConnection();
		// Redirects are not followed so tests can read the 302 and its Location.
		conn.setInstanceFollowRedirects(false);
		return conn;
	}

	public static String read(HttpURLConnection conn, String charset) throws IOException {
		// Bodies of replies of 400 and up come from the error stream; getInputStream would throw.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// in may be null when an error reply has no body.
		for (int n; in != null && (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), charset);
	}
}
