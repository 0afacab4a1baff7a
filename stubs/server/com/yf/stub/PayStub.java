package com.yf.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.ssl.SslContextFactory;

import com.alipay.config.AlipayConfig;
import com.alipay.util.Payment;
import com.tenpay.TenpayConfig;
import com.tenpayfen.util.TenpayUtil;
import com.yf.system.base.insurorder.Insurorder;
import com.yf.system.base.train.Train;

/**
 * Stand-in of the Alipay and Tenpay gateways (not part of the product), on http and on https (port
 * 443, tls()): Alipay at /gateway.do and /cooperate/gateway.do, Tenpay at /cgi-bin/v4.0/pay_set.cgi.
 * Each request's sign is checked with the merchant's key (AlipayConfig.key, TenpayConfig.key) as
 * com.alipay.util.Payment and TenpayUtil make it; a bad sign gets is_success F (ILLEGAL_SIGN). These
 * are billing services: a trade request is kept (TRADES) and stays unpaid (WAIT_BUYER_PAY), a refund
 * (refund_fastpay_by_platform_nopwd) is refused; only a test's own call pays a trade (pay: sends the
 * trade's notify to the notify_url's path on a given web app) or allows the refund of an Alipay trade
 * number (REFUNDABLE). query_timestamp answers an encrypt_key made from the time; other services
 * answer T with the request's parameters. Also the atom service's methods that are not table access:
 * sendSms keeps each message (SMS), onlineRecharge answers 1 (done) for a 5-11 digit number and a
 * whole positive amount, else 9 (failed), createTrainrebate keeps the train (REBATES); and
 * findAllInsurcomputer, whose rows the code reads as Insurorder, reads T_INSURORDER.
 */
public class PayStub {

	/** Trade number (out_trade_no, Tenpay transaction_id) to the parameters of its request. */
	static final Map<String, Map<String, String>> TRADES = new ConcurrentHashMap<String, Map<String, String>>();

	/** Alipay trade numbers whose refund a test allowed. */
	public static final Set<String> REFUNDABLE = Collections.synchronizedSet(new HashSet<String>());

	/** Each SMS sent: "mobiles:content". */
	public static final List<String> SMS = Collections.synchronizedList(new ArrayList<String>());

	/** Each train order handed to createTrainrebate. */
	public static final List<Train> REBATES = Collections.synchronizedList(new ArrayList<Train>());

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		HttpServlet gateway = new Gateway();
		routes.put("/gateway.do", gateway);
		routes.put("/cooperate/gateway.do", gateway);
		routes.put("/cgi-bin/v4.0/pay_set.cgi", gateway);
		BackendStub.HANDLERS.put("sendSms", args -> SMS.add(String.join(",", (String[]) args[0]) + ":" + args[1]));
		BackendStub.HANDLERS.put("onlineRecharge",
				args -> String.valueOf(args[3]).matches("\\d{5,11}") && String.valueOf(args[1]).matches("[1-9]\\d*") ? "1" : "9");
		BackendStub.HANDLERS.put("createTrainrebate", args -> {
			REBATES.add((Train) args[0]);
			return args[0];
		});
		BackendStub.HANDLERS.put("findAllInsurcomputer", args -> BackendStub.beans(Insurorder.class,
				BackendStub.limit("SELECT * FROM T_INSURORDER " + args[0], (String) args[1], (Integer) args[2], (Integer) args[3])));
	}

	/**
	 * The https connector on 127.0.0.1:443. Its keystore (gateway.p12 in the build dir, password
	 * changeit) is made by keytool at the first start for the gateways' host names; this JVM's
	 * HttpsURLConnection trusts it (another JVM: -Djavax.net.ssl.trustStore=that file).
	 */
	static ServerConnector tls(Server server) throws Exception {
		File store = new File(new File(PayStub.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "gateway.p12");
		if (!store.exists()) {
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "gateway", "-keyalg", "RSA",
					"-dname", "CN=mapi.alipay.com", "-ext", "SAN=dns:mapi.alipay.com,dns:www.alipay.com,dns:www.tenpay.com,dns:localhost",
					"-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start().waitFor();
		}
		SslContextFactory.Server ssl = new SslContextFactory.Server();
		ssl.setKeyStorePath(store.getPath());
		ssl.setKeyStorePassword("changeit");
		ssl.setKeyStoreType("PKCS12");
		ServerConnector connector = new ServerConnector(server, ssl);
		connector.setHost("127.0.0.1");
		connector.setPort(443);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(store);
		ks.load(in, "changeit".toCharArray());
		in.close();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		return connector;
	}

	/**
	 * A test's own call: the trade is paid; sends its notify (Alipay: trade_status TRADE_SUCCESS,
	 * Tenpay: pay_result 0, signed) to the path of its notify_url on the web app at base (".../interface")
	 * and returns the web app's answer.
	 */
	public static String pay(String trade, String base) throws Exception {
		Map<String, String> request = TRADES.get(trade);
		Map<String, String> notify = new TreeMap<String, String>();
		String url;
		if (request.containsKey("transaction_id")) {
			url = request.get("return_url");
			for (String name : new String[] { "bargainor_id", "date", "sp_billno", "total_fee", "transaction_id" }) {
				notify.put(name, request.get(name));
			}
			notify.put("cmdno", "1");
			notify.put("pay_result", "0");
			notify.put("sign", TenpayUtil.createSign(notify, TenpayConfig.key));
		} else {
			// Alipay sends this notify itself after the buyer pays, with notify_id and
			// notify_time, and resends it until the web app answers success. This stub sends it
			// once, without notify_id, and returns whatever the web app answers first.
			url = request.get("notify_url");
			notify.put("notify_type", "trade_status_sync");
			notify.put("out_trade_no", trade);
			notify.put("trade_no", "2088" + trade);
			notify.put("trade_status", "TRADE_SUCCESS");
			notify.put("total_fee", request.get("total_fee"));
			notify.put("extra_common_param", request.get("extra_common_param"));
			notify.put("sign", Payment.sign(notify, AlipayConfig.key));
			notify.put("sign_type", "MD5");
		}
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : notify.entrySet()) {
			if (e.getValue() != null) {
				form.append(form.length() > 0 ? "&" : "").append(e.getKey() + "=" + URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(base + url.substring(url.indexOf("/interface/") + 10)).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream answer = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		byte[] b = new byte[4096];
		for (int n; answer != null && (n = answer.read(b)) > 0;) {
			body.write(b, 0, n);
		}
		return body.toString("UTF-8");
	}

	/** Both gateways: the query string's parameters (Tenpay's in GBK), answered in XML. */
	static class Gateway extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
			boolean tenpay = req.getRequestURI().startsWith("/cgi-bin/");
			Map<String, String> p = new TreeMap<String, String>();
			for (String pair : String.valueOf(req.getQueryString()).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), tenpay ? "GBK" : "UTF-8"));
				}
			}
			String service = tenpay ? "pay_set" : String.valueOf(p.get("service"));
			String trade = tenpay ? p.get("transaction_id") : p.get("out_trade_no");
			String sign = tenpay ? TenpayUtil.createSign(p, TenpayConfig.key) : Payment.sign(p, AlipayConfig.key);
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><alipay>");
			if (!sign.equals(p.get("sign"))) {
				xml.append("<is_success>F</is_success><error>ILLEGAL_SIGN</error>");
			} else if (service.equals("refund_fastpay_by_platform_nopwd")) {
				boolean allowed = REFUNDABLE.contains(String.valueOf(p.get("detail_data")).split("\\^")[0]);
				xml.append(allowed ? "<is_success>T</is_success>" : "<is_success>F</is_success><error>TRADE_NOT_ALLOW_REFUND</error>");
			} else if (service.equals("query_timestamp")) {
				xml.append("<is_success>T</is_success><response><timestamp><encrypt_key>"
						+ Long.toHexString(System.currentTimeMillis() * 31 + 7) + "</encrypt_key></timestamp></response>");
			} else {
				// For a payment request, Alipay and Tenpay show their cashier page in the buyer's
				// browser. Here every such request gets XML that echoes its parameters.
				xml.append("<is_success>T</is_success><request>");
				for (Map.Entry<String, String> e : p.entrySet()) {
					xml.append("<param name=\"" + e.getKey() + "\">" + e.getValue().replace("&", "&amp;").replace("<", "&lt;") + "</param>");
				}
				xml.append("</request>");
				if (trade != null) {
					TRADES.put(trade, p);
					xml.append("<trade_status>WAIT_BUYER_PAY</trade_status>");
				}
			}
			resp.setContentType("text/xml;charset=UTF-8");
			resp.getWriter().print(xml.append("</alipay>"));
		}
	}
}
