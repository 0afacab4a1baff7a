package com.yf.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in of the travel-data 9C (Spring Airlines) query service services.travel-data.cn (not part
 * of the product): /systemquery/Service.asmx/getFormatValues9C (u, sc, ec, sd: the flights of a
 * route on a day) and getFormatValues9Ccabin (u, fv: one flight's fees and cabins), each answered
 * ASMX-style as &lt;string&gt;code!payload&lt;/string&gt;, code 0 = found, computed from the daily
 * flights in stubs/data/chunqiu9c.txt.
 * Flights: 0!sc-ec*sd*flight^flight..., a flight's fields split by '/': 0 flight, 1 from, 2 to,
 * 3 date, 4 lowest cabin, 5 its percent of Y, 6 its price, 7 departs, 8 arrives, 9 plane, 10 Y price,
 * 11 airport fee, 12 fuel fee, 13 cabins under the Y price (code-price#...), 14 the cabin-query
 * key, 15 and 16 the terminals. Cabins: 0!flight*from*to*date*airport fee*fuel fee*code-price#...
 */
public class ChunqiuStub {

	/** The flights, fields as in the data file. */
	static final List<String[]> FLIGHTS = new ArrayList<String[]>();

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(ChunqiuStub.class.getResourceAsStream("/chunqiu9c.txt"), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				FLIGHTS.add(line.split("\\|", -1));
			}
		}
		in.close();
		routes.put("/systemquery/service.asmx/getformatvalues9c", new Asmx());
	}

	static class Asmx extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			String text;
			if (req.getParameter("u") == null || req.getParameter("u").length() == 0) {
				text = "1!用户验证失败";
			} else if (req.getRequestURI().toLowerCase().endsWith("cabin")) {
				text = cabins(req.getParameter("fv"));
			} else {
				text = flights(req.getParameter("sc"), req.getParameter("ec"), req.getParameter("sd"));
			}
			resp.setContentType("text/xml;charset=utf-8");
			resp.getWriter().print("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">" + text + "</string>");
		}
	}

	static String flights(String sc, String ec, String sd) {
		if (sd == null || !sd.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return "2!日期格式错误";
		}
		StringBuilder airs = new StringBuilder();
		for (String[] f : FLIGHTS) {
			if (!f[1].equalsIgnoreCase(sc) || !f[2].equalsIgnoreCase(ec)) {
				continue;
			}
			String low = "", lowest = null;
			for (String c : f[11].split(",")) {
				if (Integer.parseInt(c.split("-")[1]) < Integer.parseInt(f[6])) {
					low += (low.length() > 0 ? "#" : "") + c;
				}
				if (lowest == null || Integer.parseInt(c.split("-")[1]) < Integer.parseInt(lowest.split("-")[1])) {
					lowest = c;
				}
			}
			airs.append(airs.length() > 0 ? "^" : "").append(f[0] + "/" + f[1] + "/" + f[2] + "/" + sd + "/" + lowest.split("-")[0] + "/"
					+ Integer.parseInt(lowest.split("-")[1]) * 100 / Integer.parseInt(f[6]) + "/"
					+ lowest.split("-")[1] + "/" + f[3] + "/" + f[4] + "/" + f[5] + "/" + f[6] + "/" + f[7] + "/" + f[8] + "/" + low + "/" + f[0] + "."
					+ sd.replace("-", "") + "/" + f[9] + "/" + f[10]);
		}
		return airs.length() == 0 ? "3!没有航班" : "0!" + sc + "-" + ec + "*" + sd + "*" + airs;
	}

	/** fv is the key of field 14: flight.yyyyMMdd. */
	static String cabins(String fv) {
		for (String[] f : FLIGHTS) {
			if (fv != null && fv.matches("\\w+\\.\\d{8}") && f[0].equalsIgnoreCase(fv.split("\\.")[0])) {
				String day = fv.split("\\.")[1];
				return "0!" + f[0] + "*" + f[1] + "*" + f[2] + "*" + day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) + "*" + f[7] + "*"
						+ f[8] + "*" + f[11].replace(",", "#");
			}
		}
		return "3!没有舱位:" + fv;
	}
}
