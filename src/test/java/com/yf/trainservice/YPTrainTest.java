package com.yf.trainservice;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.yf.WebApp;

public class YPTrainTest {

	@Test
	public void missingAgentCodeAnswersTheErrorXml() throws Exception {
		String body = WebApp.get("/trainservice/YPTrain?FromCity=a&ToCity=b&sDate=2026-12-20", "GB2312");
		assertTrue(body, body.contains("<ErrInfo>代理编号为空</ErrInfo>"));
	}
}
