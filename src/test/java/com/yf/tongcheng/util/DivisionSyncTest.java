/*
 * Syncs provinces, cities and counties from the Tongcheng stub in that order, each step reading
 * the rows the previous one stored, then checks one county's place in the tree. The other tests
 * call the v2 HTTP clients directly, checking that a wrong key is refused and that each query
 * answers only the division asked. The Server URL is reset to its configured value after the
 * class.
 */
package com.yf.tongcheng.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.system.atom.server.Server;
import com.yf.tongcheng.v2.Http2GetCityListByProvinceId;
import com.yf.tongcheng.v2.Http2GetCountyListByCityId;
import com.yf.tongcheng.v2.Http2GetDivisionInfoById;
import com.yf.tongcheng.v2.Http2GetDivisionInfoByName;
import com.yf.tongcheng.v2.Http2GetProvinceList;

public class DivisionSyncTest {

	@BeforeClass
	public static void start() throws Exception {
		StubServer.start();
	}

	@AfterClass
	public static void resetUrl() {
		Server.getInstance().setUrl(ConfigurationInterFace.getValue("url"));
	}

	@Test
	public void provincesCitiesAndCountiesAreStoredUnderTheirParents() throws Exception {
		GetProvinceList.main(null);
		GetCityListByProvinceId.main(null);
		GetCountyListByCityId.main(null);
		// Walks from county to city to province through C_PARENTID, which holds the parent's ID as
		// text. C_TYPE is 1, 2 and 3 for province, city and county, and a province's C_PARENTIDSTR
		// is '1,0'.
		List<Map<String, Object>> rows = BackendStub.query("SELECT county.C_NAME, county.C_PARENTIDSTR, city.ID CITY, province.ID PROVINCE FROM T_SPOTTICKETCITY county"
				+ " JOIN T_SPOTTICKETCITY city ON county.C_PARENTID = CAST(city.ID AS VARCHAR) AND city.C_TYPE = 2 AND city.C_OUTID = '61'"
				+ " JOIN T_SPOTTICKETCITY province ON city.C_PARENTID = CAST(province.ID AS VARCHAR) AND province.C_TYPE = 1 AND province.C_PARENTIDSTR = '1,0'"
				+ " WHERE county.C_TYPE = 3 AND county.C_OUTID = '4045' AND province.C_NAME = '福建'");
		assertEquals(rows.toString(), 1, rows.size());
		Map<String, Object> row = rows.get(0);
		assertEquals("海沧区", row.get("C_NAME"));
		// C_PARENTIDSTR lists ancestor IDs nearest first and ends with the province's own '1,0';
		// for example, city 10 under province 5 gives '10,5,1,0'.
		assertEquals(row.get("CITY") + "," + row.get("PROVINCE") + ",1,0", row.get("C_PARENTIDSTR"));
	}

	@Test
	public void wrongKeyIsRefused() throws Exception {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "WRONG_KEY");
		ht.put("reqTime", "2015-04-20 10:00:00.000");
		String reply = Http2GetProvinceList.getProvinceList(ht);
		assertTrue(reply, reply.contains("<rspCode>0001</rspCode>") && !reply.contains("<province>"));
	}

	/** A header table asking about one division. */
	static Hashtable<String, String> asking(String key, String value) {
		// The key and request time are fixed, so only the one extra field varies between calls.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("version", "20111128102912");
		ht.put("accountId", "YOUR_ACCOUNT_ID");
		ht.put("accountKey", "YOUR_ACCOUNT_KEY");
		ht.put("reqTime", "2015-04-20 10:00:00.000");
		ht.put(key, value);
		return ht;
	}

	@Test
	public void v2CitiesAreThoseOfTheProvinceAsked() throws Exception {
		String reply = Http2GetCityListByProvinceId.getCityListByProvinceId(asking("provinceId", "1"));
		// The reply must hold a city of province 1 and not 厦门, which sits under another province
		// in the stub data, so the list is filtered by the ID asked.
		assertTrue(reply, reply.contains("<name>北京市</name>") && !reply.contains("厦门"));
	}

	@Test
	public void v2CountiesAreThoseOfTheCityAsked() throws Exception {
		String reply = Http2GetCountyListByCityId.getCountyListByCityId(asking("cityId", "53"));
		// Likewise the counties must be those of city 53 only, without the county synced under
		// city 61.
		assertTrue(reply, reply.contains("<name>昌平区</name>") && !reply.contains("海沧区"));
	}

	@Test
	public void v2DivisionIsTheOneAskedByIdOrName() throws Exception {
		String byId = Http2GetDivisionInfoById.getDivisionInfoById(asking("divisionId", "484"));
		String byName = Http2GetDivisionInfoByName.getDivisionInfoByName(asking("divisionName", "昌平区"));
		// Asking by ID 484 and by that division's name must both return the same division.
		assertTrue(byId + byName, byId.contains("<id>484</id>") && byName.contains("<id>484</id>"));
	}
}
