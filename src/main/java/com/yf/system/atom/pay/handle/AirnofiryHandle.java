/*
 * Marks a paid flight order and its related order as paid, then tells the contact by SMS.
 * orderHandle sets the status columns on T_ORDERINFO and sets the matching T_TRADERECORD rows to
 * state 1. It then reloads the order to text its contact mobile. An SMS failure is only printed
 * and does not undo the updates. If either update throws, the catch block runs both updates again
 * in reverse order and prints the trace; an exception from that retry leaves the method.
 */
package com.yf.system.atom.pay.handle;

import com.yf.system.atom.server.Server;
import com.yf.system.base.orderinfo.Orderinfo;
import com.yf.system.base.service.ISystemService;

import java.sql.Timestamp;
import java.util.List;

/**
 * 支付完成通知后执行的业务类
 */
public class AirnofiryHandle implements PayHandle {

	@Override
	@SuppressWarnings("unchecked")
	public void orderHandle(String ordernumber) {
		ISystemService service = Server.getInstance().getSystemService();

		try {
			//修改订单状态
			System.out.println("订单" + ordernumber + "交易成功！");
			// The OR branch also updates the order whose ID is stored in this order's
			// C_RELATIONORDERID; when that column is null the subquery matches no row.
			String sql = "UPDATE T_ORDERINFO SET C_ORDERSTATUS=2,C_PAYSTATUS=1 WHERE C_ORDERNUMBER='" + quote(ordernumber.trim())
					+ "' OR ID =(SELECT C_RELATIONORDERID FROM T_ORDERINFO WHERE C_ORDERNUMBER='" + quote(ordernumber.trim()) + "')";
			service.findMapResultBySql(sql, null);
			// Trade records are matched both by this order number and by the related order's
			// number, which two nested subqueries resolve through C_RELATIONORDERID.
			String tsql = "UPDATE T_TRADERECORD SET C_STATE=1,C_MODIFYTIME='" + new Timestamp(System.currentTimeMillis())
					+ "' WHERE C_ORDERCODE='" + quote(ordernumber)
					+ "' OR C_ORDERCODE=(SELECT C_ORDERNUMBER FROM T_ORDERINFO WHERE ID=(SELECT C_RELATIONORDERID FROM T_ORDERINFO WHERE C_ORDERNUMBER='"
					+ quote(ordernumber.trim()) + "'))";
			service.findMapResultBySql(tsql, null);
			try {
				List<Orderinfo> listorder = Server.getInstance().getAirService()
						.findAllOrderinfo(" where C_ORDERNUMBER='" + quote(ordernumber) + "'", "", -1, 0);
				Orderinfo orderinfo = new Orderinfo();
				// Only the first matching order is used, and no SMS goes out when nothing matches.
				if (listorder.size() > 0) {
					orderinfo = listorder.get(0);
					String[] mobiles = { orderinfo.getContactmobile() };
					String content = "尊敬的客户您好，您的机票订单：" + ordernumber + ",已经支付成功。";
					Server.getInstance().getAtomService().sendSms(mobiles, content, ordernumber, null);
				}
			} catch (Exception ex) {
				 System.out.println("支付成功后发送短信失败，异常信息:" + ex.getMessage());
			 }
		} catch (Exception e) {
			String tsql = "UPDATE T_TRADERECORD SET C_STATE=1,C_MODIFYTIME='" + new Timestamp(System.currentTimeMillis())
					+ "' WHERE C_ORDERCODE='" + quote(ordernumber)
					+ "' OR C_ORDERCODE=(SELECT C_ORDERNUMBER FROM T_ORDERINFO WHERE ID=(SELECT C_RELATIONORDERID FROM T_ORDERINFO WHERE C_ORDERNUMBER='"
					+ quote(ordernumber.trim()) + "'))";
			service.findMapResultBySql(tsql, null);
			String sql = "UPDATE T_ORDERINFO SET C_ORDERSTATUS=2,C_PAYSTATUS=1 WHERE C_ORDERNUMBER='" + quote(ordernumber.trim())
					+ "' OR ID =(SELECT C_RELATIONORDERID FROM T_ORDERINFO WHERE C_ORDERNUMBER='" + quote(ordernumber.trim()) + "')";
			service.findMapResultBySql(sql, null);
			e.printStackTrace();
		}

	}

	/**
	 * Doubles single quotes so the value fits inside a SQL string literal, e.g. O'1 becomes O''1;
	 * null stays null.
	 */
	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
