/*
 * Marks a paid train order as paid and creates its rebate. It loads the Train rows for the order
 * number newest first, sets order and pay status to 2 on the first one and saves it, then sets the
 * trade record to state 1. If that save or update throws, a direct SQL update sets the same two
 * statuses instead, and the trade record is left as it was. createTrainrebate then runs in both
 * cases with the in-memory train.
 */
package com.yf.system.atom.pay.handle;

import com.yf.system.atom.server.Server;
import com.yf.system.base.service.ITrainService;
import com.yf.system.base.train.Train;

import java.sql.Timestamp;
import java.util.List;

public class TrainnofiryHandle implements PayHandle {

	@Override
	public void orderHandle(String ordernumber) {
		ITrainService service = Server.getInstance().getTrainService();
		String where = " WHERE C_ORDERNUMBER='" + quote(ordernumber) + "'";
		// Sorting by ID descending makes get(0) the newest row for this number; with no row,
		// get(0) throws before any change.
		List<Train> trainlist = service.findAllTrain(where, " ORDER BY ID DESC ", -1, 0);
		Train train = trainlist.get(0);
		train.setOrderstatus(2);
		train.setPaystatus(2);
		try {
			service.updateTrainIgnoreNull(train);
			String sql = "UPDATE T_TRADERECORD SET C_STATE=1,C_MODIFYTIME='" + new Timestamp(System.currentTimeMillis())
					+ "' WHERE C_ORDERCODE='" + quote(ordernumber) + "'";
			Server.getInstance().getSystemService().findMapResultBySql(sql, null);
		} catch (Exception e) {
			// Fallback for a failed save: the same two statuses are set straight in T_TRAIN, and
			// the trade record is not retried.
			String sql = "UPDATE T_TRAIN SET C_ORDERSTATUS=2,C_PAYSTATUS=2 WHERE C_ORDERNUMBER='" + quote(ordernumber.trim()) + "'";
			service.findAllTrainBySql(sql, -1, 0);
		}
		Server.getInstance().getAtomService().createTrainrebate(train);
	}

	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
