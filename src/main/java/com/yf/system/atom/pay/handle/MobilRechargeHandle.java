package com.yf.system.atom.pay.handle;

import com.yf.system.atom.server.Server;
import com.yf.system.base.recharge.Recharge;

import java.sql.Timestamp;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机充值处理类
 */
public class MobilRechargeHandle implements PayHandle {

	private static final long serialVersionUID = 1L;
	/**
	 *充值次数
	 */
	int step=0;
	@Override
	@SuppressWarnings("unchecked")
	public void orderHandle(String ordernumber) {
		// Takes the first recharge row; an unknown order number throws IndexOutOfBoundsException
		// before the trade record is touched.
		Recharge recharge = Server.getInstance().getMemberService()
				.findAllRecharge(" WHERE C_ORDERNUMBER='" + quote(ordernumber) + "'", "", -1, 0).get(0);
		recharge.setPaymethod(1);
		recharge.setPaystate(1);
		// The trade record is marked done before the recharge is attempted, so it stays done even
		// if the recharge fails.
		String sql = "UPDATE T_TRADERECORD SET C_STATE=1,C_MODIFYTIME='" + new Timestamp(System.currentTimeMillis())
				+ "' WHERE C_ORDERCODE='" + quote(ordernumber) + "'";
		Server.getInstance().getSystemService().findMapResultBySql(sql, null);
		// 处理充值
		if (recharge.getState() != 0 && recharge.getState() != 1) {
			// The recharge is only sent when the state is neither 0 nor 1.
			String message = Server.getInstance().getAtomService().onlineRecharge(recharge.getPhonetype(),
					recharge.getCardnum(), recharge.getOrdernumber(), recharge.getPhonenumber());
			try {
				// The reply must parse as an int; anything else, including null, becomes state 9.
				int state = Integer.valueOf(message);
				recharge.setState(state);
			} catch (Exception e) {
				recharge.setState(9);
			}
			// State 9 starts a retry timer: first retry after 60 s, then every 120 s. The task
			// cancels the timer, and so ends its thread, when it stops.
			if (recharge.getState() == 9) {
				Timer timer = new Timer();
				TimerTask task = new MolbleTask(recharge, timer);
				timer.schedule(task, 60000, 120000);
			}
			// 更新状态
			Server.getInstance().getMemberService().updateRechargeIgnoreNull(recharge);
		}
	}
	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * 手机充值中转
	 */
	class MolbleTask extends TimerTask {
		Recharge recharge;
		Timer timer;

		public MolbleTask(Recharge recharge, Timer timer) {
			this.recharge = recharge;
			this.timer = timer;
		}

		@Override
		public void run() {
			// step lives on the handler, so retries of every task from this handler instance share
			// one counter.
			MobilRechargeHandle.this.step++;
			String message = Server.getInstance().getAtomService().onlineRecharge(recharge.getPhonetype(),
					recharge.getCardnum(), recharge.getOrdernumber(), recharge.getPhonenumber());
			try {
				int state = Integer.valueOf(message);
				recharge.setState(state);
			} catch (Exception e) {
				recharge.setState(9);
			}
			// Retries while the recharge fails (state 9), up to step 5; the recharge is saved only
			// when stopping.
			if (recharge.getState() != 9 || step >= 5) {
				Server.getInstance().getMemberService().updateRechargeIgnoreNull(recharge);
				// cancel() stops this task; timer.cancel() ends the Timer thread.
				cancel();
				timer.cancel();
			}
		}
	}

}
