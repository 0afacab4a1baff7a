/*
 * Builds an Alipay instant-payment redirect for an order, with a royalty (profit-split)
 * instruction when one applies. doGet reads `orderid` and `helpername`, and picks the notify and
 * return paths and an order type from the helper name. It loads that Payhelper subclass by
 * reflection, which supplies the name, description, price and order number. For air orders whose
 * first segment's carrier code is not "9C", it asks Pay_function for the royalty string. It then
 * saves a state-0 Traderecord under a freshly generated trade number, signs the request through
 * Payment.CreateUrlfen and redirects the browser there.
 */
package com.yf.system.atom.pay;

import com.alipay.config.AlipayConfig;
import com.alipay.util.Alipay_fuction;
import com.alipay.util.UtilDate;
import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.pay.helper.Payhelper;
import com.yf.system.atom.server.Server;
import com.yf.system.base.orderinfo.Orderinfo;
import com.yf.system.base.segmentinfo.Segmentinfo;
import com.yf.system.base.traderecord.Traderecord;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentException;

public class Alipayfen extends HttpServlet implements Servlet{

	/**
	 *支付宝立即分润
	 */
	static final long serialVersionUID = 1L;
	
	protected void doGet(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException{
		
		String get_order="";//交易号
		// The trade number is generated once per request. It is used both as the Traderecord code
		// and as the trade number in the signed URL, so the saved record and the request carry the
		// same value.
		get_order=new UtilDate().getOrderNum();
		// Each assignment below replaces the one before it, so only the last value becomes the
		// base of notify_url and return_url.
		String urlstr="http://www.merchant-a.example:8080";
			urlstr="http://merchant-b.example:8080";
			urlstr="http://203.0.113.1:8080";
			urlstr="http://www.merchant-a.example:8080";
			urlstr="http://merchant-b.example:8080";
			urlstr="http://www.merchant-a.example:8080";
			urlstr="http://www.merchant-c.example:8080";
				urlstr="http://merchant-d.example";
				urlstr="http://portal.merchant-e.example:8080";
				urlstr="http://www.merchant-f.example:8080";
				urlstr="http://www.merchant-a.example:8080";
				urlstr="http://portal.merchant-g.example/";
			urlstr="http://www.merchant-h.example:8080";
			urlstr="http://portal.merchant-i.example:8080";
			urlstr="http://www.merchant-j.example";
			urlstr="http://www.merchant-k.example";
			urlstr="http://www.merchant-l.example";
			urlstr="http://www.merchant-m.example:8080";
		String paygateway = "https://www.alipay.com/cooperate/gateway.do?";//支付接口
		String service = "create_direct_pay_by_user";//即时到账快速付款
		String payment_type = "1"; //商品购买
		String input_charset =AlipayConfig.CharSet;//字符集
		String sign_type = AlipayConfig.sign_type;//加密类型
		String seller_email =AlipayConfig.sellerEmail;//支付宝帐号
		String partner =AlipayConfig.partnerID;//合作伙伴ID
		String key = AlipayConfig.key;//商户密钥串
		// These default to the air-ticket paths; the helper checks below may overwrite them.
		String notify_url=urlstr+ "/interface/alipay/notify_url.jsp";//服务器通知
		String return_url=urlstr+"/interface/alipay/return_url.jsp";//同步

		String show_url ="";//商户网站站内地址
		
		// The parameter's ISO8859-1 bytes are re-read as UTF-8 before parsing. A missing parameter
		// throws NullPointerException, and non-numeric text throws NumberFormatException.
		long orderid = Long.parseLong(new String(request.getParameter("orderid").getBytes("ISO8859-1"),"UTF-8"));//订单id
		String helpername=request.getParameter("helpername");
		System.out.println("helpername:"+helpername);
		String ordertype="1";

		// helpername must be present, since equals is called on it. ordertype follows the codes in
		// the log text below: 1 air ticket, 2 mobile, 3 QB.
		if(helpername.equals("MobileRechargeHelper")){
			notify_url=urlstr+"/interface/alipay_mobil/notify_url.jsp";
			return_url=urlstr+ "/interface/alipay_mobil/return_url.jsp";
			ordertype="2";
		}
		if(helpername.equals("QmoneyRechargeHelper")){
			
			
			notify_url=urlstr+"/interface/alipay_qq/notify_url.jsp";
			return_url=urlstr+ "/interface/alipay_qq/return_url.jsp";
			
			ordertype="3";
		}
		if(helpername.equals("Airpayhelper")){
			notify_url=urlstr+"/interface/alipay/notify_url.jsp";
			return_url=urlstr+ "/interface/alipay/return_url.jsp";
			ordertype="1";
		}
		Payhelper payhelper=null;
		try {
			// The name is resolved in Payhelper's package, e.g. "Airpayhelper" loads
			// com.yf.system.atom.pay.helper.Airpayhelper. An unknown name, a wrong type or a
			// failed instantiation is rethrown as ServletException. setOrderid is called before
			// any of the getters used below.
			payhelper = (Payhelper) Class.forName(Payhelper.class.getPackage().getName() + "." + helpername).newInstance();
			payhelper.setOrderid(orderid);
		} catch (Exception e) {
			System.out.println("**你所填写的helper类名不存在或不正确。请正确填写**");
			e.printStackTrace();
			throw new ServletException(e);
		}
		System.out.println("notify_url:"+notify_url);
		System.out.println("return_url:"+return_url);
		System.out.println("show_url:"+show_url);

		new UtilDate();
		String subject = payhelper.getOrdername(); // 商品名称，必填
		System.out.println("subject:"+subject);
		String body = payhelper.getOrderDescription();// 商品描述
		// The price is turned into text for the URL and parsed back into cents when the record is
		// filled.
		String total_fee= payhelper.getOrderprice()+"";// 金额
		String paymethod="directPay";//默认支付方式 bankPay(网银支付)、cartoon(卡通)、directPay(余额支付)、CASH(网点支付)
		String defaultbank="";//默认网银 CMB-招行 CMBBT-招行企业
		// paymethod stays "directPay" unless the request names another method.
		if (request.getParameter("paymethod")!=null){
			//用户选择支付方式:网银、快捷支付、余额支付，则paymethod不能为空
			paymethod = new String(request.getParameter("paymethod").getBytes(),"UTF-8");
			System.out.println("paymethod:"+paymethod);
		}
		// Any method other than directPay needs a pay_bank parameter. If it is absent, getBytes is
		// called on null and throws.
		if(!paymethod.equals("directPay")){
			//当支付方式是网银支付或快捷支付，defaultbank不能为空
			defaultbank= new String(request.getParameter("pay_bank").getBytes(),"UTF-8");
			System.out.println("defaultbank:"+defaultbank);
		}
		if(paymethod.equals("directPay")){
			//当支付方式是余额支付，defaultbank为空
			defaultbank="";
			System.out.println("defaultbank:"+defaultbank);
		}

		String exter_invoke_ip= ""; //客户端的IP地址,非局域网的外网IP地址
		String anti_phishing_key = ""; //防钓鱼时间戳
		//若要使用防钓鱼功能，请先注册并申请开通防钓鱼功能
		if(AlipayConfig.antiphishing.equals("1")){
			exter_invoke_ip=request.getRemoteAddr();//获取客户端ip
			try {
				anti_phishing_key=new Alipay_fuction().parseAlipayTimestampResultXml(new Alipay_fuction().creatteInvokeUrl());
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		//add 分润
		String royalty_type ="10";//提成类型  该值目前仅支持取值为10  10-卖家给第三方提成
		String royalty_parameters ="";//格式为：收款人邮箱1^金额1^备注1|收款人邮箱2^金额2^备注2
			//如果需要分润则进行
			List<Segmentinfo> listseg=Server.getInstance().getAirService().findAllSegmentinfo(" WHERE 1=1 AND C_ORDERID ="+orderid, " ORDER BY ID ", -1, 0);
			if(listseg!=null&&listseg.size()>0){
				String aircode =listseg.get(0).getAircomapnycode();
				// Mobile and QB helpers, carrier "9C", and orders with no segments all leave
				// royalty_parameters empty, so the payment goes out without a split.
				if(helpername.equals("Airpayhelper")&&(!aircode.equals("9C"))){
					//说明需要 分润 -- 出票用户
				Orderinfo orderinfo=Pay_function.getOrderinfobyid(orderid);
				//这里需要获取此订单的出票商
				royalty_parameters=Pay_function.getSplid(orderinfo,0L);
				}
			}
			WriteLog.write("分润参数信息-最新",  "订单ID:"+orderid+",分润参数:"+royalty_parameters+",原价:"+total_fee);
		String it_b_pay = "1";  // 指定该笔交易超过指定时间时会被支付宝自动关闭
		String buyer_email = "";  // 指定付款人邮箱帐号
		//扩展参数
		String extra_common_param =payhelper.getOrdernumber();
		// This log runs before the negative-amount check below, so it records the royalty string
		// as Pay_function returned it.
		WriteLog.write("用户支付请求信息",  "订单号:"+extra_common_param+",价格:"+total_fee+",分润信息:"+royalty_parameters+",交易号:"+get_order+",订单类型:"+ordertype+"(1为机票2为手机3为QB)");
		// A "^-" means some amount is negative, e.g. "a@x^-5.00^note". In that case the whole
		// royalty string is dropped, not just that entry.
		if(royalty_parameters.indexOf("^-")!=-1){
			royalty_parameters="";
		}
		//生成交易记录
		Traderecord traderecord=new Traderecord();
		traderecord.setCode(get_order);
		traderecord.setCreatetime(new Timestamp(System.currentTimeMillis()));
		traderecord.setCreateuser("分润支付");
		traderecord.setDescription(subject);
		traderecord.setGoodsdesc(body);
		traderecord.setGoodsname(subject);
		traderecord.setModifytime(new Timestamp(System.currentTimeMillis()));
		traderecord.setModifyuser("支付请求");
		traderecord.setOrdercode(extra_common_param);
		traderecord.setPayname("支付宝");
		traderecord.setPaytype(0);
		traderecord.setRetcode(royalty_parameters);//放置分润信息
		traderecord.setState(0);
		// The fee is stored in cents. "12.5" becomes 1250, and rounding turns 19.99*100 =
		// 1998.999… into 1999 rather than truncating it to 1998.
		traderecord.setTotalfee((int)Math.round(Double.parseDouble(total_fee)*100));
		traderecord.setType(Integer.parseInt(ordertype));
		traderecord.setPaymothed(paymethod);
		traderecord.setBankcode(defaultbank);
		try {
			// If saving fails with SQLException, the method returns without redirecting, so no
			// payment URL is sent.
			traderecord = Server.getInstance().getMemberService().createTraderecord(traderecord);
		} catch (SQLException e1) {
			System.out.println("交易失败！");
			e1.printStackTrace();
			return;
		}		
		//生成请求链接

		String ItemUrl_Get = com.alipay.util.Payment.CreateUrlfen(paygateway,service,sign_type,get_order,input_charset,partner,key,show_url,body,total_fee,payment_type,seller_email,subject,notify_url,return_url,paymethod,defaultbank,royalty_type,royalty_parameters,buyer_email,extra_common_param);    		
     	System.out.println(ItemUrl_Get);
     	WriteLog.write("用户支付请求信息",  "订单号:"+extra_common_param+",价格:"+total_fee+",分润信息:"+royalty_parameters+",交易号:"+get_order+",请求URL:"+ItemUrl_Get+",订单类型:"+ordertype+"(1为机票2为手机3为QB)");
		response.sendRedirect(ItemUrl_Get);
	}
			
	/**
	 * POST is handled exactly like GET.
	 */
	protected void doPost(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException{
		doGet(request, response);
	}

}
