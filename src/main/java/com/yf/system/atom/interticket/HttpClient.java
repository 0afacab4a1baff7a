/*
 * Wraps HttpURLConnection for GET and POST with caller-chosen charsets and runs a prepared
 * httpclient GET; each caught IOException is printed and becomes an empty string, so callers
 * cannot tell a failure from an empty body.
 */
package com.yf.system.atom.interticket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 访问工具, 按调用方给出的字符集编码请求、解码应答.
 */
public class HttpClient {

	/**
	 * GET 请求, 应答按 charset 解码.
	 */
	public static String httpget(String url, String charset) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			return read(conn, charset);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * POST 请求, 请求体与应答都按 charset 编码.
	 */
	public static String httpPost(String url, String charset, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			// An unsupported charset throws UnsupportedEncodingException, an IOException, so it
			// also yields an empty string.
			out.write(body.getBytes(charset));
			out.close();
			return read(conn, charset);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * POST 请求, 参数顺序为 地址、请求体、字符集.
	 */
	public static String httpPost_code(String url, String body, String charset) {
		return httpPost(url, charset, body);
	}

	/**
	 * 执行 httpclient 4 的 GET 请求, 返回应答正文.
	 */
	public static String getMethod(DefaultHttpClient httpclient, HttpGet httpget) {
		try {
			return EntityUtils.toString(httpclient.execute(httpget).getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs in every outcome, so the passed client cannot serve a second request.
			httpclient.getConnectionManager().shutdown();
		}
	}

	private static String read(HttpURLConnection conn, String charset) throws IOException {
		// Status 400 and above read the error stream, so an error body comes back as ordinary
		// text; a null error stream gives an empty string.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Stops at the first read returning zero or less.
		for (int n; in != null && (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		conn.disconnect();
		return new String(buf.toByteArray(), charset);
	}
}
