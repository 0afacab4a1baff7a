package com.yf.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Stand-in of the insurers' systems (not part of the product). It keeps the policies it issues
 * (in memory) and serves:
 * - the bank-channel gateway http://insurance-gateway.example/webserver: TranData XML (GBK),
 *   FunctionFlag 01 issues a policy for the insured of a risk code listed in insurance.properties,
 *   04 cancels a known policy; replies RetData/Flag (1 done, 0 refused), RetData/Desc, LCCont/ContNo;
 * - /Encrypt.aspx?encryptstring=s: the channel's encrypted partner password (MD5 of s, upper hex);
 * - the reprint SOAP service (/reprint/...): the PDF of a known, uncancelled policy, checking
 *   unpartnerID against Encrypt(partnerID); refused for an unknown one;
 * - the DouBang SOAP service (/doubang/...): BuyPolicy issues a policy code, RevocationPolicy
 *   revokes a known one and refuses an unknown one;
 * - YangGuangBaoXian.asmx (port 8099): DuBangInsurance/RenShouInsurance issue a policy for the
 *   productNo (an order number), DuBangRefund/RenShouRefund refund the policy of a productNo;
 *   each answers &lt;string&gt; "1|policy number" or "0|reason".
 */
public class InsuranceStub {

	static class Policy {
		String kind, no, name, idno, mark, begin, end, order;
		boolean cancelled;
	}

	static final List<Policy> POLICIES = new ArrayList<Policy>();

	static final AtomicLong SEQ = new AtomicLong();

	static final Properties RISKS = new Properties();

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		RISKS.load(new InputStreamReader(InsuranceStub.class.getResourceAsStream("/insurance.properties"), "UTF-8"));
		HttpServlet servlet = new Insurance();
		routes.put("/webserver", servlet);
		routes.put("/encrypt.aspx", servlet);
		routes.put("/reprint/", servlet);
		routes.put("/doubang/", servlet);
		routes.put("/yangguangbaoxian.asmx/", servlet);
	}

	static synchronized Policy issue(String kind, String no, String name, String idno, String mark, String begin, String end, String order) {
		Policy p = new Policy();
		p.kind = kind;
		p.no = no + String.format("%06d", SEQ.incrementAndGet());
		p.name = name;
		p.idno = idno;
		p.mark = mark;
		p.begin = begin;
		p.end = end;
		p.order = order;
		POLICIES.add(p);
		return p;
	}

	/** The uncancelled policy of this kind whose number (or, with byOrder, order) is key. */
	static synchronized Policy find(String kind, String key, boolean byOrder) {
		for (Policy p : POLICIES) {
			if (p.kind.equals(kind) && !p.cancelled && key != null && key.equals(byOrder ? p.order : p.no)) {
				return p;
			}
		}
		return null;
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032X", new BigInteger(1, d));
	}

	static String esc(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String body(HttpServletRequest req, String charset) throws IOException {
		InputStream in = req.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), charset);
	}

	/** A one-page PDF naming the policy. */
	static byte[] pdf(Policy p) throws Exception {
		String text = "BT /F1 14 Tf 60 780 Td (Policy " + p.no + ") Tj 0 -24 Td (ID " + p.idno + "  Flight " + p.mark + "  " + p.begin
				+ " - " + p.end + ") Tj ET";
		String[] objs = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
				"<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>", "<</Length " + text.length() + ">>stream\n" + text + "\nendstream" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes("ISO-8859-1");
	}

	static class Insurance extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			String path = req.getRequestURI().toLowerCase();
			String reply;
			try {
				if (path.startsWith("/webserver")) {
					resp.setContentType("text/xml; charset=GBK");
					reply = gateway(DocumentHelper.parseText(body(req, "GBK")).getRootElement());
				} else if (path.startsWith("/encrypt.aspx")) {
					resp.setContentType("text/plain; charset=UTF-8");
					reply = md5(String.valueOf(req.getParameter("encryptstring")));
				} else if (path.startsWith("/yangguangbaoxian.asmx/")) {
					resp.setContentType("text/xml; charset=UTF-8");
					reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">"
							+ esc(asmx(path.substring(path.lastIndexOf('/') + 1), req)) + "</string>";
				} else {
					resp.setContentType("text/xml; charset=UTF-8");
					Element op = (Element) DocumentHelper.parseText(body(req, "UTF-8")).getRootElement().element("Body").elements().get(0);
					String result = path.startsWith("/reprint/") ? reprint(DocumentHelper.parseText(op.elementText("reprintRequest")).getRootElement())
							: doubang(op.getName(), op.element("config"));
					reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
							+ "<soap:Body><" + op.getName() + "Response>" + result + "</" + op.getName() + "Response></soap:Body></soap:Envelope>";
				}
			} catch (Exception e) {
				throw new IOException(e);
			}
			resp.getWriter().write(reply);
		}
	}

	static String gateway(Element tran) {
		String flag = tran.element("BaseInfo").elementTextTrim("FunctionFlag");
		Element cont = tran.element("LCCont");
		String[] ret;
		if ("01".equals(flag)) {
			Element insured = cont.element("LCInsureds").element("LCInsured");
			String risk = insured.element("Risks").element("Risk").elementTextTrim("RiskCode");
			if (RISKS.getProperty(risk) == null) {
				ret = new String[] { "0", "险种代码不存在:" + risk, "" };
			} else if (empty(insured.elementText("Name")) || empty(insured.elementText("IDNo"))) {
				ret = new String[] { "0", "被保人姓名或证件号码为空", "" };
			} else {
				Policy p = issue("gateway", tran.element("BaseInfo").elementTextTrim("ZoneNo") + cont.elementTextTrim("ContStartDate"),
						insured.elementTextTrim("Name"), insured.elementTextTrim("IDNo"), cont.elementTextTrim("FlightNo"),
						cont.elementTextTrim("ContStartDate"), cont.elementTextTrim("ContEndDate"), null);
				ret = new String[] { "1", "承保成功:" + RISKS.getProperty(risk), p.no };
			}
		} else if ("04".equals(flag)) {
			Policy p = find("gateway", cont.elementTextTrim("ContNo"), false);
			if (p == null) {
				ret = new String[] { "0", "保单不存在或已撤单:" + cont.elementTextTrim("ContNo"), cont.elementTextTrim("ContNo") };
			} else {
				p.cancelled = true;
				ret = new String[] { "1", "撤单成功", p.no };
			}
		} else {
			ret = new String[] { "0", "不支持的交易:" + flag, "" };
		}
		return "<?xml version=\"1.0\" encoding=\"GBK\"?><TranData><RetData><Flag>" + ret[0] + "</Flag><Desc>" + esc(ret[1])
				+ "</Desc></RetData><LCCont><ContNo>" + esc(ret[2]) + "</ContNo></LCCont></TranData>";
	}

	static String reprint(Element request) throws Exception {
		Element partner = request.element("partnerinfo");
		String code = request.elementTextTrim("PolicyCode");
		Policy p = find("gateway", code, false);
		String flag = "false", message, pdf = "";
		if (partner == null || !md5(String.valueOf(partner.elementTextTrim("partnerID"))).equals(partner.elementTextTrim("unpartnerID"))) {
			message = "渠道商校验失败";
		} else if (p == null) {
			message = "保单不存在:" + code;
		} else {
			flag = "true";
			message = "保单" + p.no + "打印成功";
			pdf = java.util.Base64.getEncoder().encodeToString(pdf(p));
		}
		return "<PolicyReprintResult><Flag>" + flag + "</Flag><Message>" + esc(message) + "</Message><Pdf>" + pdf + "</Pdf></PolicyReprintResult>";
	}

	static String doubang(String op, Element config) {
		String success = "false", code = "", message;
		if ("BuyPolicy".equals(op)) {
			if (empty(config.elementText("InsureUser")) || empty(config.elementText("InsureIdNumber"))) {
				message = "被保人姓名或证件号码为空";
			} else {
				Policy p = issue("doubang", "91000000000000", config.elementTextTrim("InsureUser"), config.elementTextTrim("InsureIdNumber"),
						config.elementTextTrim("InsureMark"), config.elementTextTrim("InsureBeginTime"), null, null);
				success = "true";
				code = p.no;
				message = "投保成功";
			}
		} else {
			Policy p = find("doubang", config.elementTextTrim("InsureCode"), false);
			if (p == null) {
				message = "保单不存在或已作废:" + config.elementTextTrim("InsureCode");
			} else {
				p.cancelled = true;
				success = "true";
				code = p.no;
				message = "作废成功";
			}
		}
		return "<config><Success>" + success + "</Success><InsurancePolicyCode>" + esc(code) + "</InsurancePolicyCode><Message>" + esc(message)
				+ "</Message></config>";
	}

	static String asmx(String method, HttpServletRequest req) {
		String kind = method.startsWith("dubang") ? "dubang" : "renshou";
		String order = req.getParameter("productNo");
		if (method.endsWith("insurance")) {
			if (empty(order) || empty(req.getParameter("name")) || empty(req.getParameter("idNo"))) {
				return "0|投保信息不完整";
			}
			Policy p = issue(kind, kind.equals("dubang") ? "DB" : "RS", req.getParameter("name"), req.getParameter("idNo"), null,
					req.getParameter("startDate"), req.getParameter("matuDate"), order);
			return "1|" + p.no;
		}
		Policy p = find(kind, order, true);
		if (p == null) {
			return "0|未找到投保记录:" + order;
		}
		p.cancelled = true;
		return "1|" + p.no;
	}
}
