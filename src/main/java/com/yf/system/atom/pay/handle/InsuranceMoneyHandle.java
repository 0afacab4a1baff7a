/*
 * Completes an insurance order after payment. It loads the insurance order whose C_ORDERNO
 * matches, sets its status to 2 and saves it ignoring nulls. It then sets the type-7 trade record
 * for that number to state 1.
 */
package com.yf.system.atom.pay.handle;

import com.yf.system.atom.server.Server;
import com.yf.system.base.insurorder.Insurorder;

import java.sql.Timestamp;

public class InsuranceMoneyHandle implements PayHandle {
	private int step = 0;

	@Override
	public void orderHandle(String ordernumber) {
		// get(0) throws IndexOutOfBoundsException when no row matches, before anything is saved.
		Insurorder insurorder = (Insurorder) Server.getInstance().getAirService()
				.findAllInsurcomputer("WHERE C_ORDERNO='" + quote(ordernumber) + "'", "", -1, 0).get(0);
		insurorder.setStatus(2L);
		Server.getInstance().getAirService().updateInsurorderIgnoreNull(insurorder);
		String sql = "UPDATE T_TRADERECORD SET C_STATE=1,C_MODIFYTIME='" + new Timestamp(System.currentTimeMillis())
				+ "' WHERE C_ORDERCODE='" + quote(ordernumber) + "' AND C_TYPE=7";
		Server.getInstance().getSystemService().findMapResultBySql(sql, null);
	}

	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
