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
 * Stand-in of the soukd train service webservice.soukd.com (not part of the product): YPTrain.Asp
 * (trains between two cities with their seats left), SKTrain.Asp (their timetable) and
 * InfoTrain.Asp (one train's stops), parameters FromCity, ToCity, sDate, TrainCode, UserID,
 * CheckCode in GB2312, replies GB2312 XML, computed from the trains in stubs/data/trains.txt.
 */
public class TrainStub {

	/** One train: its code, its stops (station, city, arrives, departs), minutes since its start at each stop, seats left. */
	static class Train {
		String code;
		List<String[]> stops = new ArrayList<String[]>();
		List<int[]> clock = new ArrayList<int[]>();
		String[] seats;
	}

	static final List<Train> TRAINS = new ArrayList<Train>();

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(TrainStub.class.getResourceAsStream("/trains.txt"), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("#") || line.trim().length() == 0) {
				continue;
			}
			String[] f = line.split("\\|");
			Train t = new Train();
			t.code = f[0];
			t.seats = f[2].split(",");
			int last = -1, day = 0;
			for (String stop : f[1].split(" ")) {
				String[] s = stop.split("/");
				int[] at = new int[2];
				for (int i = 0; i < 2; i++) {
					if (s[2 + i].equals("-")) {
						at[i] = -1;
						continue;
					}
					int m = Integer.parseInt(s[2 + i].substring(0, 2)) * 60 + Integer.parseInt(s[2 + i].substring(3));
					if (m + day < last) {
						day += 1440;
					}
					last = at[i] = m + day;
				}
				t.stops.add(s);
				t.clock.add(at);
			}
			TRAINS.add(t);
		}
		in.close();
		routes.put("/yptrain.asp", new Soukd());
		routes.put("/sktrain.asp", new Soukd());
		routes.put("/infotrain.asp", new Soukd());
	}

	static class Soukd extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			req.setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "GB2312");
			String page = req.getRequestURI().toLowerCase();
			String reply;
			if (empty(req.getParameter("UserID")) || empty(req.getParameter("CheckCode"))) {
				reply = "<Error>用户验证失败</Error>";
			} else if (req.getParameter("sDate") == null || !req.getParameter("sDate").matches("\\d{4}-\\d{2}-\\d{2}")) {
				reply = "<Error>日期格式错误</Error>";
			} else if (page.endsWith("/infotrain.asp")) {
				reply = stops(req.getParameter("TrainCode"), req.getParameter("sDate"));
			} else {
				reply = trains(req.getParameter("FromCity"), req.getParameter("ToCity"), req.getParameter("sDate"), page.endsWith("/yptrain.asp"));
			}
			resp.setContentType("text/xml;charset=GB2312");
			resp.getWriter().print("<?xml version=\"1.0\" encoding=\"gb2312\"?>" + reply);
		}
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The stop of the train in the city (or at the station) from the given stop on, -1 if none. */
	static int stop(Train t, String city, int from) {
		for (int i = from; i < t.stops.size(); i++) {
			if (t.stops.get(i)[0].equals(city) || t.stops.get(i)[1].equals(city)) {
				return i;
			}
		}
		return -1;
	}

	static String hhmm(int minutes) {
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	/** The trains that stop in both cities, in that order, with times (and seats left for YPTrain). */
	static String trains(String fromCity, String toCity, String sDate, boolean seats) {
		StringBuilder xml = new StringBuilder();
		int count = 0;
		for (Train t : TRAINS) {
			int a = stop(t, fromCity, 0);
			int b = a < 0 ? -1 : stop(t, toCity, a + 1);
			if (b < 0) {
				continue;
			}
			count++;
			int start = t.clock.get(a)[1], arrive = t.clock.get(b)[0];
			xml.append("<Train><station_train_code>" + t.code + "</station_train_code><from_station_name>" + t.stops.get(a)[0]
					+ "</from_station_name><to_station_name>" + t.stops.get(b)[0] + "</to_station_name><start_time>" + t.stops.get(a)[3]
					+ "</start_time><arrive_time>" + t.stops.get(b)[2] + "</arrive_time><lishi>" + hhmm(arrive - start) + "</lishi>");
			if (seats) {
				for (String s : t.seats) {
					xml.append("<" + s.split("=")[0] + ">" + s.split("=")[1] + "</" + s.split("=")[0] + ">");
				}
			}
			xml.append("</Train>");
		}
		return "<Trains><FromCity>" + fromCity + "</FromCity><ToCity>" + toCity + "</ToCity><sDate>" + sDate + "</sDate><Count>" + count + "</Count>" + xml
				+ "</Trains>";
	}

	/** The stops of one train with arrival, departure and stop-over minutes. */
	static String stops(String code, String sDate) {
		for (Train t : TRAINS) {
			if (t.code.equalsIgnoreCase(code)) {
				StringBuilder xml = new StringBuilder("<TrainInfo><station_train_code>" + t.code + "</station_train_code><sDate>" + sDate + "</sDate><Count>"
						+ t.stops.size() + "</Count>");
				for (int i = 0; i < t.stops.size(); i++) {
					int[] at = t.clock.get(i);
					xml.append("<Station><station_no>" + (i + 1) + "</station_no><station_name>" + t.stops.get(i)[0] + "</station_name><arrive_time>"
							+ t.stops.get(i)[2] + "</arrive_time><start_time>" + t.stops.get(i)[3] + "</start_time><stopover_time>"
							+ (at[0] < 0 || at[1] < 0 ? "-" : String.valueOf(at[1] - at[0])) + "</stopover_time></Station>");
				}
				return xml + "</TrainInfo>";
			}
		}
		return "<Error>无此车次:" + code + "</Error>";
	}
}
