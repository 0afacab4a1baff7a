/*
 * Handles payment gateway notifications: it collects parameters, tells Tenpay from Alipay by
 * transaction_id, recomputes the signature and reads the trade status, then finds the trade record
 * by code. Only when signature, status and record all check out does it store the Alipay trade
 * number and, for a record not yet at state 1, pick a helper by URI or record type and run the
 * handle class it names on the record's order code. Any exception in that stage is logged and
 * answered fail; otherwise the response is success.
 */
package com.yf.system.atom.pay;

import com.alipay.config.AlipayConfig;
import com.alipay.util.Payment;
import com.tenpay.TenpayConfig;
import com.tenpayfen.util.TenpayUtil;
import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.pay.handle.PayHandle;
import com.yf.system.atom.pay.helper.Payhelper;
import com.yf.system.atom.server.Server;
import com.yf.system.base.traderecord.Traderecord;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 支付网关的通知页 (支付宝 notify_url.jsp, 财付通 payNotifyUrl.jsp): 签名正确、交易成功且交易记录未完成时,
 * 按交易记录的类型取支付帮助类, 以订单号执行其处理类 (Payhelper.getHandleName()), 回 success.
 */
public class PayNotify extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	/**
	 * 交易类型 (交易记录的 C_TYPE) 对应的支付帮助类: 1机票 2手机充值 3火车票 8短信充值;
	 * Q币充值 (也是3) 由 alipay_qq 通知页区分, 7保险没有帮助类, 直接执行 InsuranceMoneyHandle.
	 */
	static final String[] HELPERS = { null, "Airpayhelper", "MobileRechargeHelper", "Trainpayhelper", null, null, null, null, "SMSRechargeHelper" };

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Map<String, String> params = new HashMap<String, String>();
		// Only the first value of each parameter is kept.
		for (Object name : request.getParameterMap().keySet()) {
			params.put((String) name, request.getParameter((String) name));
		}
		WriteLog.write("支付通知", request.getRequestURI() + ":" + params);
		// 财付通的通知带 transaction_id, 支付宝的带 out_trade_no
		boolean tenpay = params.containsKey("transaction_id");
		String code = tenpay ? params.get("transaction_id") : params.get("out_trade_no");
		String sign = tenpay ? TenpayUtil.createSign(params, TenpayConfig.key) : Payment.sign(params, AlipayConfig.key);
		boolean success = tenpay ? "0".equals(params.get("pay_result"))
				: "TRADE_SUCCESS".equals(params.get("trade_status")) || "TRADE_FINISHED".equals(params.get("trade_status"));
		// A missing code is written as the text null through String.valueOf, so the query still
		// runs.
		List<Traderecord> list = Server.getInstance().getMemberService()
				.findAllTraderecord(" WHERE C_CODE='" + String.valueOf(code).replace("'", "''") + "'", "", -1, 0);
		// Nothing is written unless all three checks pass; any failed check answers fail.
		if (!sign.equals(params.get("sign")) || !success || list.size() == 0) {
			response.getWriter().print("fail");
			return;
		}
		Traderecord record = list.get(0);
		try {
			if (!tenpay) {
				// 退款 (Alipaytui) 从交易记录的 C_BANKCODE 取支付宝交易号
				Server.getInstance().getSystemService().findMapResultBySql("UPDATE T_TRADERECORD SET C_BANKCODE=? WHERE ID=?",
						new Object[] { params.get("trade_no"), record.getId() });
			}
			// A record already at state 1 skips the handlers but still answers success, so a
			// repeated notification does nothing more.
			if (record.getState() != 1) {
				int type = record.getType();
				// The URI wins over the type: a type 3 record on an alipay_qq page uses
				// QmoneyRechargeHelper, elsewhere Trainpayhelper; a type without an array entry
				// gets null, and a negative type throws, which the catch turns into fail.
				String helper = request.getRequestURI().indexOf("alipay_qq") != -1 ? "QmoneyRechargeHelper" : type < HELPERS.length ? HELPERS[type] : null;
				String handle = type == 7 ? "InsuranceMoneyHandle" : null;
				if (helper != null) {
					// Names must equal simple class names in the Payhelper and PayHandle packages,
					// each with a no-argument constructor, or reflection throws and the
					// notification fails.
					handle = ((Payhelper) Class.forName(Payhelper.class.getPackage().getName() + "." + helper).newInstance()).getHandleName();
				}
				if (handle != null) {
					((PayHandle) Class.forName(PayHandle.class.getPackage().getName() + "." + handle).newInstance()).orderHandle(record.getOrdercode());
				}
			}
		} catch (Exception e) {
			WriteLog.write("支付通知处理失败", code + ":" + e);
			response.getWriter().print("fail");
			return;
		}
		response.getWriter().print("success");
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// POST notifications take the same path.
		doGet(request, response);
	}
}
