/*
 * Calls the train endpoints YPTrain, SKTrain, CreateTrain and InfoTrain with a fixed agent code
 * and GB2312-encoded city names, reading the replies as GB2312. It checks the relayed seats,
 * timetables and stops, and the error replies for missing or wrong parameters.
 */
package com.yf.trainservice;

import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.WebApp;
import com.yf.stub.StubServer;

public class YPTrainTest {

	/**
	 * Every request that should succeed carries this agent code; InfoTrain refuses any other code.
	 */
	static final String AGENT = "AgentCode=Agent_ytp_001";

	@BeforeClass
	public static void stubs() throws Exception {
		StubServer.start();
	}

	static String gb(String city) throws Exception {
		// City names go into the query as GB2312 percent-encoding, the charset the requests and
		// replies here use throughout.
		return URLEncoder.encode(city, "GB2312");
	}

	@Test
	public void missingAgentCodeAnswersTheErrorXml() throws Exception {
		// The agent check comes before the other parameters, which here are dummies.
		String body = WebApp.get("/trainservice/YPTrain?FromCity=a&ToCity=b&sDate=2026-12-20", "GB2312");
		assertTrue(body, body.contains("<ErrInfo>代理编号为空</ErrInfo>"));
	}

	@Test
	public void ypTrainRelaysSeatsLeftBetweenGb2312Cities() throws Exception {
		String body = WebApp.get("/trainservice/YPTrain?" + AGENT + "&FromCity=" + gb("北京") + "&ToCity=" + gb("上海") + "&sDate=2026-12-20", "GB2312");
		assertTrue(body, body.contains("<FromCity>北京</FromCity><ToCity>上海</ToCity><sDate>2026-12-20</sDate><Count>3</Count>")
				&& body.contains("<station_train_code>T109</station_train_code><from_station_name>北京</from_station_name><to_station_name>上海</to_station_name>"
						+ "<start_time>19:33</start_time><arrive_time>10:14</arrive_time><lishi>14:41</lishi><rw_num>6</rw_num>"));
		// Dropping only FromCity gives the missing-departure-city error.
		body = WebApp.get("/trainservice/YPTrain?" + AGENT + "&ToCity=" + gb("上海") + "&sDate=2026-12-20", "GB2312");
		assertTrue(body, body.contains("<ErrInfo>出发城市为空</ErrInfo>"));
	}

	@Test
	public void skTrainAndCreateTrainRelayTheTimetable() throws Exception {
		String body = WebApp.get("/trainservice/SKTrain?" + AGENT + "&FromCity=" + gb("济南") + "&ToCity=" + gb("南京") + "&sDate=2026-12-20", "GB2312");
		assertTrue(body, body.contains("<Count>2</Count>") && body.contains("<from_station_name>济南</from_station_name><to_station_name>南京</to_station_name>"
				+ "<start_time>00:02</start_time><arrive_time>06:37</arrive_time><lishi>06:35</lishi></Train>"));
		body = WebApp.get("/trainservice/CreateTrain?" + AGENT + "&FromCity=" + gb("上海") + "&ToCity=" + gb("广州") + "&sDate=2026-12-21", "GB2312");
		assertTrue(body, body.contains("<Count>1</Count><Train><station_train_code>K1805</station_train_code>") && body.contains("<lishi>17:25</lishi>"));
		// Without sDate, SKTrain answers the missing-date error.
		body = WebApp.get("/trainservice/SKTrain?" + AGENT + "&FromCity=" + gb("上海") + "&ToCity=" + gb("广州"), "GB2312");
		assertTrue(body, body.contains("<ErrInfo>出发日期为空</ErrInfo>"));
	}

	@Test
	public void infoTrainRelaysTheStops() throws Exception {
		String body = WebApp.get("/trainservice/InfoTrain?" + AGENT + "&TrainCode=D321&sDate=2026-12-20", "GB2312");
		// Count is the number of stops; each stop gives its number, arrival, departure and
		// stopover minutes.
		assertTrue(body, body.contains("<Count>3</Count>")
				&& body.contains("<station_no>2</station_no><station_name>南京</station_name><arrive_time>05:10</arrive_time><start_time>05:16</start_time><stopover_time>6</stopover_time>"));
		body = WebApp.get("/trainservice/InfoTrain?AgentCode=other&TrainCode=D321&sDate=2026-12-20", "GB2312");
		// A present but unknown agent code gets a different error from a missing one.
		assertTrue(body, body.contains("<ErrInfo>代理编号错误</ErrInfo>"));
	}
}
