/*
 * Runs MobilRechargeHandle's task by hand on a recharge that keeps failing. It checks that the
 * state stays 2 until the fifth run, which saves state 9 and cancels the task's timer.
 */
package com.yf.system.atom.pay.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.BeforeClass;
import org.junit.Test;

import com.yf.stub.BackendStub;
import com.yf.stub.StubServer;
import com.yf.system.atom.server.Server;
import com.yf.system.base.recharge.Recharge;

public class MobilRechargeHandleTest {

	@BeforeClass
	public static void data() throws Exception {
		StubServer.start();
		// Phone 1380 in state 2.
		BackendStub.update("INSERT INTO T_RECHARGE (ID, C_ORDERNUMBER, C_PHONETYPE, C_PHONENUMBER, C_CARDNUM, C_STATE) VALUES (5501, 'R5501', 'YD', '1380', '50', 2)");
	}

	@Test
	public void aFailedRechargeIsRetriedFiveTimesThenSavedAndItsTimerEnds() throws Exception {
		Recharge recharge = Server.getInstance().getMemberService().findAllRecharge(" WHERE ID=5501", "", -1, 0).get(0);
		MobilRechargeHandle handle = new MobilRechargeHandle();
		Timer timer = new Timer();
		// The inner task is bound to this handle and timer and is run directly, never scheduled.
		TimerTask task = handle.new MolbleTask(recharge, timer);
		task.run();
		// One failed attempt does not yet change the stored state.
		assertEquals(2, BackendStub.query("SELECT C_STATE FROM T_RECHARGE WHERE ID=5501").get(0).get("C_STATE"));
		for (int i = 0; i < 4; i++) {
			task.run();
		}
		// After five runs the handle's step is 5 and the failed state 9 is saved.
		assertEquals(5, handle.step);
		assertEquals(9, BackendStub.query("SELECT C_STATE FROM T_RECHARGE WHERE ID=5501").get(0).get("C_STATE"));
		try {
			// A Timer throws IllegalStateException when scheduling after cancel, which shows the
			// task stopped its timer.
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1);
			fail("timer still running");
		} catch (IllegalStateException e) {
			// cancelled
		}
	}
}
