package com.yf.system.atom.test;

import static org.junit.Assert.assertEquals;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;

public class InsetCabinTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		new File("D:").mkdirs();
		WritableWorkbook book = Workbook.createWorkbook(new File("D://cabinkegui.xls"));
		WritableSheet sheet = book.createSheet("cabin", 0);
		// Each row is airline, cabin and six further columns, among them a discount factor and
		// percentages.
		String[][] rows = { { "7Q", "Y", "1", "1.00", "5%", "10%", "不得签转", "收费改期" }, { "7Q", "K", "1", "0.85", "20%", "30%", "不得签转", "不得改期" } };
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].length; j++) {
				sheet.addCell(new Label(j, i, rows[i][j]));
			}
		}
		// write then close, so the file is complete before main reads it.
		book.write();
		book.close();
		// already present: the import updates it, it does not add it again
		BackendStub.update("INSERT INTO T_CABIN (ID, C_AIRCOMPANYCODE, C_CABINCODE, C_DISCOUNT, C_ISENABLE) VALUES (7000, '7Q', 'Y', 90, 0)");
	}

	@Test
	public void sheetRowsCreateOrUpdateCabins() throws Exception {
		insetCabin.main(new String[0]);
		// A factor of 1.00 is stored as discount 100 and 0.85 as 85. The fifth column, 5% or 20%,
		// lands in C_CREATEUSER, and both rows are enabled.
		assertEquals("[{C_CABINCODE=Y, C_DISCOUNT=100, C_ISENABLE=1, C_CREATEUSER=5%}, {C_CABINCODE=K, C_DISCOUNT=85, C_ISENABLE=1, C_CREATEUSER=20%}]",
				BackendStub.query("SELECT C_CABINCODE, C_DISCOUNT, C_ISENABLE, C_CREATEUSER FROM T_CABIN WHERE C_AIRCOMPANYCODE='7Q' ORDER BY C_DISCOUNT DESC").toString());
		// Row 7000 now holds discount 100 in place of 90, and no second Y row exists.
		assertEquals("7Q", BackendStub.query("SELECT C_AIRCOMPANYCODE FROM T_CABIN WHERE ID=7000 AND C_DISCOUNT=100").get(0).get("C_AIRCOMPANYCODE"));
	}
}
