/*
 * Builds a fresh Access database at F:/hotel.mdb through UCanAccess, with city, landmark, chain
 * and hotel tables, then runs the import jobs and reads the resulting rows back through
 * BackendStub. The city import must run before the landmark and hotel imports, which find their
 * city through it.
 */
package com.test.testACCESS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.Printed;

public class AccessImportTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		new File("F:").mkdirs();
		// Deleting first lets newdatabaseversion create an empty file on every run.
		new File("F:/hotel.mdb").delete();
		Connection conn = DriverManager.getConnection("jdbc:ucanaccess://F:/hotel.mdb;newdatabaseversion=V2003");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE city (ID LONG, CityName TEXT(50), suoxie TEXT(10), pinyin TEXT(50))");
		st.execute("INSERT INTO city VALUES (7001, 'Access甲城', 'AJC', 'accessjiacheng')");
		st.execute("INSERT INTO city VALUES (7002, 'Access乙城', 'AYC', 'accessyicheng')");
		st.execute("CREATE TABLE CBD (ID LONG, Cbd_name TEXT(50), CityID TEXT(10))");
		st.execute("INSERT INTO CBD VALUES (1, 'Access甲城广场', '7001')");
		st.execute("CREATE TABLE chain (chainfullname TEXT(50))");
		st.execute("INSERT INTO chain VALUES ('Access连锁酒店集团')");
		st.execute("CREATE TABLE hotel (ID LONG, HotelName TEXT(50), star TEXT(5), Address TEXT(50), Content TEXT(50), Service TEXT(50), Card TEXT(20),"
				+ " Canyin TEXT(20), yulejianshen TEXT(20), kaiye TEXT(20), zhuangxiu TEXT(20), picture TEXT(20), CityName TEXT(50), CityID TEXT(10),"
				+ " ChainID TEXT(10), Chain TEXT(50), CBD TEXT(50), CID TEXT(10), MapPoint TEXT(50), Min_price TEXT(10))");
		st.execute("INSERT INTO hotel VALUES (8, 'Access甲城饭店', '5', '甲城路1号', '简介', '停车', 'VISA', '中餐', '健身', '2010-05-01', '2015', 'a.jpg',"
				+ " 'Access丙城', 'C7', '12', 'Access连锁', '', '0', '116.3,39.9', '350')");
		conn.close();
		// already present: the import updates it, it does not add it again
		BackendStub.update("INSERT INTO T_CITY (ID, C_NAME, C_SORT, C_LANGUAGE) VALUES (7000, 'Access甲城', 1, 0)");
	}

	@Test
	public void presentCityIsUpdatedNotAddedAgain() throws Exception {
		new testAccessupdateCity().testLo();
		List<Map<String, Object>> rows = BackendStub.query("SELECT ID, C_SORT, C_SNAME FROM T_CITY WHERE C_NAME='Access甲城'");
		// The existing row keeps ID 7000, while C_SORT takes the Access ID 7001 and C_SNAME takes
		// the suoxie value AJC.
		assertEquals("[{ID=7000, C_SORT=7001, C_SNAME=AJC}]", rows.toString());
		// A city not yet present is inserted, carrying its Access ID 7002 as C_SORT.
		assertEquals(1, BackendStub.query("SELECT * FROM T_CITY WHERE C_NAME='Access乙城' AND C_SORT=7002").size());
	}

	@Test
	public void landmarksHotelsAndChainsAreImported() throws Exception {
		// JUnit does not fix the order of tests, so the city import runs again here before the
		// other imports need it.
		new testAccessupdateCity().testLo();
		new testAccessupdateLabdmark().testLo();
		new testAccessupdateHotel().testLo();
		// The landmark's Access CityID 7001 resolves through C_SORT to city row 7000.
		assertEquals(1, BackendStub.query("SELECT * FROM T_LANDMARK WHERE C_NAME='Access甲城广场' AND C_CITYID=7000").size());
		Map<String, Object> hotel = BackendStub.query("SELECT H.C_STAR, H.C_STARTPRICE, C.C_CARCODE, N.C_NAME FROM T_HOTEL H JOIN T_CITY C ON H.C_CITYID=C.ID"
				+ " JOIN T_CHAININFO N ON H.C_CHAININFOID=N.ID WHERE H.C_NAME='Access甲城饭店'").get(0);
		// Expected values include the star text 5 stored as 4 and the price text 350 read back as
		// 350.0.
		assertEquals("{C_STAR=4, C_STARTPRICE=350.0, C_CARCODE=C7, C_NAME=Access连锁}", hotel.toString());
		// The chain job reports the chain name on System.out, which Printed captures.
		assertTrue(Printed.by(() -> new testAccessupdatechain().testLo()).contains("Access连锁酒店集团"));
	}
}
