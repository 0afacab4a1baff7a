package com.yf.stub;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import com.yf.system.base.segmentinfo.Segmentinfo;
import com.yf.system.base.zrate.Zrate;

/**
 * Stand-in (not part of the product) of the ailvxing visa API http://www.ailvxing.com/e/api/
 * (type=1 with bid: the countries of a continent; cid: the products of a country; id: one product
 * in detail, "null" when nothing matches), answered from stubs/data/visa.json; and of the back
 * end's IRateService.GetJinRiRateList (the JinRi rates of a segment on a date), answered from
 * stubs/data/jinrirate.csv.
 */
public class VisaStub {

	/** The fields of a product in the list a country's cid answers. */
	static final String[] LIST = { "id", "title", "titleurl", "Category", "Price", "SPrice", "QPrice", "DealCity", "Area", "Confine", "FeeInfo" };

	static JSONObject data;

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		data = new JSONObject(text("/visa.json"));
		routes.put("/e/api", new Api());
		BackendStub.HANDLERS.put("GetJinRiRateList", new BackendStub.Handler() {
			public Object invoke(Object[] args) throws Exception {
				return rates((Segmentinfo) args[0], (String) args[1], (String) args[2]);
			}
		});
	}

	static String text(String resource) {
		InputStream in = VisaStub.class.getResourceAsStream(resource);
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	static class Api extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			resp.setContentType("text/html;charset=utf-8");
			resp.getWriter().print(answer(req.getParameter("type"), req.getParameter("bid"), req.getParameter("cid"), req.getParameter("id")));
		}
	}

	static String answer(String type, String bid, String cid, String id) {
		JSONArray out = new JSONArray();
		if (!"1".equals(type)) {
			return "null";
		}
		JSONArray countries = data.getJSONArray("countries");
		for (int i = 0; bid != null && i < countries.length(); i++) {
			if (bid.equals(countries.getJSONObject(i).getString("bclassid"))) {
				out.put(countries.getJSONObject(i));
			}
		}
		JSONArray products = data.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.getJSONObject(i);
			if (p.getString("cid").equals(cid)) {
				out.put(new JSONObject(p, LIST));
			}
			if (p.getString("id").equals(id)) {
				JSONObject one = new JSONObject(p.toString());
				Object country = one.remove("cid");
				for (int j = 0; j < countries.length(); j++) {
					if (countries.getJSONObject(j).getString("classid").equals(country)) {
						one.put("Country", countries.getJSONObject(j).getString("classname"));
					}
				}
				return one.toString();
			}
		}
		return out.length() == 0 ? "null" : out.toString();
	}

	/** The rates for the segment's route, airline and cabin (or any cabin) of this type, valid on the date. */
	static List<Zrate> rates(Segmentinfo seg, String time, String zratetype) {
		List<Zrate> list = new ArrayList<Zrate>();
		for (String line : text("/jinrirate.csv").split("\n")) {
			String[] f = line.trim().split(",");
			if (line.startsWith("#") || f.length < 8) {
				continue;
			}
			String day = time == null ? "" : time.substring(0, Math.min(10, time.length()));
			if (f[1].equals(seg.getStartairport()) && f[2].equals(seg.getEndairport()) && f[3].equals(seg.getAircomapnycode())
					&& (f[4].equals("*") || f[4].equals(seg.getCabincode())) && f[5].equals(zratetype) && day.compareTo(f[6]) >= 0
					&& day.compareTo(f[7]) <= 0) {
				Zrate zrate = new Zrate();
				zrate.setId(Long.parseLong(f[0]));
				list.add(zrate);
			}
		}
		return list;
	}
}
