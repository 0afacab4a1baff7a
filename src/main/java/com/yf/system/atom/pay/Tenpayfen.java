/*
 * Builds a split-payment redirect to the Tenpay gateway for one order. doGet reads orderid and
 * helpername and loads the matching Payhelper by reflection to get the price and order number. It
 * picks callback pages and an order type from the helper name, then fills a
 * BaseSplitRequestHandler with gateway fields, including the split arguments. It saves a
 * Traderecord in state 0, keyed by the generated trade number, and redirects to the handler's URL
 * only after that save succeeds.
 */
package com.yf.system.atom.pay;

import com.tenpay.TenpayConfig;
import com.tenpayfen.BaseSplitRequestHandler;
import com.tenpayfen.util.TenpayUtil;
import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.pay.helper.Payhelper;
import com.yf.system.atom.server.Server;
import com.yf.system.base.orderinfo.Orderinfo;
import com.yf.system.base.traderecord.Traderecord;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Tenpayfen extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Request encoding only affects parameters read after this call, so it must come before
		// any getParameter.
		request.setCharacterEncoding("GBK");
		response.setCharacterEncoding("GBK");
		
		String key = TenpayConfig.key;
		String fenuser = "1234567890";
		fenuser = "1234567890";
		
		String partner = TenpayConfig.partnerID;

		// The raw orderid is re-read from ISO8859-1 bytes as UTF-8 and must parse as a long; a
		// missing or non-numeric value throws before any output.
		long orderid = Long.parseLong(new String(request.getParameter("orderid").getBytes("ISO8859-1"), "UTF-8"));
		
		String helpername = request.getParameter("helpername");
		System.out.println("helpername:"+helpername);
		
		String urlstr = "http://www.site-one.example:8080";
		urlstr = "http://shop.example";
		urlstr = "http://203.0.113.10:8080";
		urlstr = "http://203.0.113.20:8080";
		urlstr = "http://www.site-one.example:8080";
		urlstr = "http://www.site-two.example:8080";
		urlstr = "http://www.site-three.example:8080";
		// Only this last assignment takes effect, so every callback URL below starts with this
		// base.
		urlstr = "http://shop.example";
		String notify_url = urlstr+"/interface/tenpay_fen/air/payNotifyUrl.jsp";
		String return_url = urlstr+"/interface/tenpay_fen/air/payReturnUrl.jsp";
		String show_url = "";
		String ordertype = "1";
		// helpername must be present here. MobileRechargeHelper gives order type 2 and
		// QmoneyRechargeHelper type 3; Airpayhelper and any other name keep type 1 and the air
		// callback pages.
		if(helpername.equals("MobileRechargeHelper")){
			notify_url = urlstr+"/interface/alipay_mobil/notify_url.jsp";
			return_url = urlstr+"/interface/alipay_mobil/return_url.jsp";
			ordertype = "2";
		}
		if(helpername.equals("QmoneyRechargeHelper")){
			notify_url = urlstr+"/interface/alipay_qq/payNotifyUrl.jsp";
			return_url = urlstr+"/interface/alipay_qq/payReturnUrl.jsp";
			ordertype = "3";
		}
		if(helpername.equals("Airpayhelper")){
			notify_url = urlstr+"/interface/tenpay_fen/air/payNotifyUrl.jsp";
			return_url = urlstr+"/interface/tenpay_fen/air/payReturnUrl.jsp";
			ordertype = "1";
		}
		

		System.out.println(return_url);
		System.out.println(notify_url);
		
		Payhelper payhelper = null;
		try {
			// The class is looked up in Payhelper's own package, so Airpayhelper resolves to that
			// package plus ".Airpayhelper". setOrderid runs before the getters below read the
			// price and order number.
			payhelper = (Payhelper) (Class.forName(Payhelper.class.getPackage().getName() + "." + helpername).newInstance());
			payhelper.setOrderid(orderid);
		} catch (Exception e1) {
			// Any lookup, instantiation or cast failure is rethrown as ServletException, so no
			// redirect happens.
			System.out.println("**\u4f60\u6240\u586b\u5199\u7684helper\u7c7b\u540d\u4e0d\u5b58\u5728\u6216\u4e0d\u6b63\u786e\u3002\u8bf7\u6b63\u786e\u586b\u5199**");
			e1.printStackTrace();
			throw new ServletException(e1);
		}
		
		// The price is converted to an integer count of hundredths: 12.34 gives about 1234.0 and
		// rounds to 1234. Rounding rather than casting keeps a product just under a whole number
		// from losing one unit.
		String order_price = ""+payhelper.getOrderprice();
		double total_fee = Double.valueOf(order_price)*100;
		int fee = (int)Math.round(total_fee);
		String product_name = "\u673a\u7968";
		String extra_common_param = payhelper.getOrdernumber();
		String subject = "\u8ba2\u5355\u53f7:"+extra_common_param;
		String desc = "\u5546\u54c1\uff1a"+product_name+",\u5907\u6ce8:"+subject;
		String paymethod = "directPay";
		String defaultbank = "";
		String bank_type = "0";
		
		if(request.getParameter("paymethod") != null){
			paymethod = new String(request.getParameter("paymethod").getBytes(), "UTF-8");
			System.out.println("paymethod:"+paymethod);
		}
		
		// Any paymethod other than directPay requires pay_bank, which is sent as bank_type; with
		// directPay, bank_type stays 0.
		if(!paymethod.equals("directPay")){
			defaultbank = new String(request.getParameter("pay_bank").getBytes(), "UTF-8");
			System.out.println("defaultbank:"+defaultbank);
			bank_type = defaultbank;
		}
		if(paymethod.equals("directPay")){
			defaultbank = "";
			System.out.println("defaultbank:"+defaultbank);
		}

		String trade_mode = "1";
		
		// The first eight characters of currTime become the date field. sp_billno is the remaining
		// time part plus the buildRandom(4) number, and transaction_id is partner + date + that
		// value.
		String currTime = TenpayUtil.getCurrTime();
		String strDate = currTime.substring(0,8);
		String strTime = currTime.substring(8, currTime.length());
		String strTS = "";
		String strReq = strTime + strTS;
		int rand = TenpayUtil.buildRandom(4) ;
		strReq = strReq + rand ;
		String transaction_id;
		transaction_id = partner + strDate + strReq;
		String out_trade_no = transaction_id;
		
		BaseSplitRequestHandler reqHandler = new BaseSplitRequestHandler(request, response);
		reqHandler.init();
		reqHandler.setKey(key);
		reqHandler.setGateUrl("https://www.tenpay.com/cgi-bin/v4.0/pay_set.cgi");	

		reqHandler.setParameter("bank_type", bank_type);
		
		reqHandler.setParameter("cmdno", "1");
		
		reqHandler.setParameter("date", strDate);
		
		reqHandler.setParameter("fee_type", "1");
		
		reqHandler.setParameter("version", "4");

		
		reqHandler.setParameter("bargainor_id", partner);
		
		reqHandler.setParameter("sp_billno", strReq);
		
		reqHandler.setParameter("transaction_id", out_trade_no);
		
		// The gateway's return_url field receives notify_url; the return_url variable is only
		// printed.
		reqHandler.setParameter("return_url", notify_url);
		
		reqHandler.setParameter("desc", subject);
		
		reqHandler.setParameter("total_fee", String.valueOf(fee));
		
		reqHandler.setParameter("spbill_create_ip", request.getRemoteAddr());

		reqHandler.setParameter("bus_type","97");
		
		String royalty_parameters = "";
		int fenrunzongshu = 0;
		// Only Airpayhelper orders load split data. The whole number after "@" is multiplied by
		// 100, so "X@5" gives 500; without "@" the total stays 0.
		if(helpername.equals("Airpayhelper")){
			Orderinfo orderinfo = Pay_function.getOrderinfobyid(orderid);
			royalty_parameters = Pay_function.getSplid(orderinfo, 1L);
			if(royalty_parameters.indexOf("@") != -1) fenrunzongshu = Integer.parseInt(royalty_parameters.split("@")[1].trim())*100;
		}
		
		// The first entry is fenuser, fee minus the split total, and 1, joined by "^". The part
		// before "@" is appended after "|" only when the total is positive: fee 1234 with "X@5"
		// gives fenuser^734^1|X.
		String fenruncanshu = fenuser+"^"+(fee-fenrunzongshu)+"^"+"1";
		if (fenrunzongshu>0) fenruncanshu = fenruncanshu+"|"+royalty_parameters.split("@")[0].trim();
		reqHandler.setParameter("bus_args",fenruncanshu);
		
		reqHandler.setParameter("bus_desc",desc);
		System.out.println("fenruncanshu:"+fenruncanshu);
		
		// The log records the unrounded total_fee, while the gateway and the trade record get the
		// rounded fee.
		WriteLog.write("\u7528\u6237\u652f\u4ed8\u8bf7\u6c42\u4fe1\u606f","\u8ba2\u5355\u53f7:"+extra_common_param+",\u4ef7\u683c:"+total_fee+",\u5206\u6da6\u4fe1\u606f:"+royalty_parameters+"\u53c2\u6570:"+fenruncanshu+",\u4ea4\u6613\u53f7:"+out_trade_no+",\u8ba2\u5355\u7c7b\u578b:"+ordertype+"(1\u4e3a\u673a\u79682\u4e3a\u624b\u673a3\u4e3aQB)");
		// The record's code is out_trade_no, the value sent as transaction_id; it keeps the raw
		// split text as retcode and takes its type from ordertype.
		Traderecord traderecord = new Traderecord();
		traderecord.setCode(out_trade_no);
		traderecord.setCreatetime(new Timestamp(System.currentTimeMillis()));
		traderecord.setCreateuser("\u5728\u7ebf\u652f\u4ed8");
		traderecord.setDescription(subject);
		traderecord.setGoodsdesc(product_name);
		traderecord.setGoodsname(subject);
		traderecord.setModifytime(new Timestamp(System.currentTimeMillis()));
		traderecord.setModifyuser("\u652f\u4ed8\u8bf7\u6c42");
		traderecord.setOrdercode(extra_common_param);
		traderecord.setPayname("\u8d22\u4ed8\u901a\u5206\u6da6");
		traderecord.setPaytype(1);
		traderecord.setRetcode(royalty_parameters);
		traderecord.setState(0);
		traderecord.setTotalfee(fee);
		traderecord.setType(Integer.parseInt(ordertype));
		traderecord.setPaymothed("1");
		traderecord.setBankcode(bank_type);
		// On SQLException the method returns without redirecting or writing anything.
		try {
			traderecord = Server.getInstance().getMemberService().createTraderecord(traderecord);
		} catch (SQLException e) {
			System.out.println("\u4ea4\u6613\u5931\u8d25\uff01");
			e.printStackTrace();
			return;
		}
		
		String requestUrl = reqHandler.getRequestURL();

		String debuginfo = reqHandler.getDebugInfo();
		WriteLog.write("\u7528\u6237\u652f\u4ed8\u8bf7\u6c42\u4fe1\u606fdebug","\u8ba2\u5355\u53f7:"+extra_common_param+",debuginfo:"+debuginfo);
		WriteLog.write("\u7528\u6237\u652f\u4ed8\u8bf7\u6c42\u4fe1\u606fURL\u4fe1\u606f","\u8ba2\u5355\u53f7:"+extra_common_param+",URL:"+requestUrl);
		response.sendRedirect(requestUrl);

	}

	/**
	 * POST takes exactly the GET path.
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		this.doGet(request, response);
	}
}
