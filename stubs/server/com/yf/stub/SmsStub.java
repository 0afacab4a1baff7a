package com.yf.stub;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in of the SMS gateway http://www.smsgateway.example/index.php?act=msgsend (not part of the
 * product): checks username/password against stubs/data/sms.properties, the mobiles (comma
 * separated, 11 digits from 1) and the content (UTF-8), keeps each accepted message in SENT
 * ("mobile:content") and answers XML &lt;result&gt;: code 0 sent (with seq, count, msgid), 1 wrong
 * account, 2 bad mobile, 3 empty content, 4 unknown act.
 */
public class SmsStub {

	public static final List<String> SENT = new ArrayList<String>();

	static final Properties ACCOUNTS = new Properties();

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		ACCOUNTS.load(new InputStreamReader(SmsStub.class.getResourceAsStream("/sms.properties"), "UTF-8"));
		routes.put("/index.php", new HttpServlet() {
			static final long serialVersionUID = 1L;

			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				req.setCharacterEncoding("UTF-8");
				String user = req.getParameter("username"), mobile = req.getParameter("mobile"), content = req.getParameter("content");
				int code = 0;
				if (!"msgsend".equals(req.getParameter("act"))) {
					code = 4;
				} else if (!String.valueOf(req.getParameter("password")).equals(ACCOUNTS.getProperty(String.valueOf(user)))) {
					code = 1;
				} else if (mobile == null || !mobile.matches("1\\d{10}(,1\\d{10})*")) {
					code = 2;
				} else if (content == null || content.trim().length() == 0) {
					code = 3;
				}
				String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>" + code + "</code>";
				if (code == 0) {
					synchronized (SENT) {
						for (String m : mobile.split(",")) {
							SENT.add(m + ":" + content);
						}
						xml += "<seq>" + req.getParameter("seq") + "</seq><count>" + mobile.split(",").length + "</count><msgid>" + SENT.size() + "</msgid>";
					}
				}
				resp.setContentType("text/xml;charset=UTF-8");
				resp.getWriter().print(xml + "</result>");
			}
		});
	}
}
