/*
 * Checks that the three digital-sign builders, ClientDemo, General and SignUtil, give the same
 * value for the same header, service name and request time, and that changing the account key
 * changes the value.
 */
package com.yf.tongcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Hashtable;

import org.junit.Test;

import com.yf.TC_hotel.General;
import com.yf.tongcheng.v2.ClientDemo;

public class SignUtilTest {

	static Hashtable<String, String> header(String key) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", key);
		return ht;
	}

	@Test
	public void oneRuleForAllCallersAndTheKeyCounts() throws Exception {
		Hashtable<String, String> ht = header("YOUR_ACCOUNT_KEY");
		String clientDemo = ClientDemo.createDigitalSign(ht, "GetHotelList", "2015-04-20 10:00:00.000");
		assertEquals(clientDemo, General.createDigitalSign(ht, "GetHotelList", "2015-04-20 10:00:00.000"));
		// SignUtil takes the service name and the time from the table itself, so they are added to
		// it before the call.
		ht.put("serviceName", "GetHotelList");
		ht.put("reqTime", "2015-04-20 10:00:00.000");
		assertEquals(clientDemo, SignUtil.createDigitalSign(ht));
		ht.put("accountKey", "OTHER_KEY");
		assertFalse(clientDemo.equals(SignUtil.createDigitalSign(ht)));
	}
}
