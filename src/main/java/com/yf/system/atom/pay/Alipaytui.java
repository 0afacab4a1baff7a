/*
 * Requests a no-password Alipay refund for a paid order and answers the caller with plain text "T"
 * or "F". doGet loads the order and takes its first trade record in state 1. From it, it reads the
 * stored trade id (Bankcode) and the royalty string (Retcode) that Alipayfen saved, and turns each
 * royalty entry into a reversal from the recipient back to the seller account. It signs the batch
 * with Payment.CreateUrltui and fetches that URL server-side. It writes "T" only if Alipay's reply
 * reports success.
 */
package com.yf.system.atom.pay;

import com.alipay.config.AlipayConfig;
import com.alipay.util.UtilDate;
import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.interticket.HttpClient;
import com.yf.system.atom.server.Server;
import com.yf.system.base.orderinfo.Orderinfo;
import com.yf.system.base.traderecord.Traderecord;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Alipaytui extends HttpServlet implements Servlet{

	/**
	 *支付宝申请退款
	 */
	static final long serialVersionUID = 1L;
	
	protected void doGet(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException{
		
		// The same decoding as the payment servlet: a missing or non-numeric orderid throws before
		// anything is written.
		long orderid = Long.parseLong(new String(request.getParameter("orderid").getBytes("ISO8859-1"),"UTF-8"));//订单id
		//获取订单信息
		Orderinfo orderinfo=Pay_function.getOrderinfobyid(orderid);
		WriteLog.write("支付宝申请退款访问","订单ID:"+orderid);
		//交易记录表中获取支付宝ID和分润信息
		String alipayid="";
		String fenruninfo="";
		// The order number is the key, and only state-1 records match. A record still in state 0,
		// as Alipayfen writes it, counts as not found, and the first match is used.
		List<Traderecord> listtr=Server.getInstance().getMemberService().findAllTraderecord(" where C_ORDERCODE = '"+orderinfo.getOrdernumber()+"' AND C_STATE=1 ", "", -1, 0);
		if(listtr!=null&&listtr.size()>0){
			Traderecord traderecord =listtr.get(0);
			// A null Bankcode, or no matching record, makes the caller receive "F" and return
			// before any refund request is built.
			if(traderecord.getBankcode()!=null){
				alipayid=traderecord.getBankcode();
				fenruninfo=traderecord.getRetcode();
			}else{
				//说明程序出错了 订单交易不成功---返回
				try {
					PrintWriter out=response.getWriter();
					out.print("F");
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}else{
			//说明程序出错了 订单交易不成功---返回
			try {
				PrintWriter out=response.getWriter();
				out.print("F");
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		new UtilDate();
		String paygateway = "https://www.alipay.com/cooperate/gateway.do?";//支付接口
		String service = "refund_fastpay_by_platform_nopwd";//即时到账无密退款
		String sign_type ="MD5";
		String input_charset =AlipayConfig.CharSet;//字符集
		String partner =AlipayConfig.partnerID;//合作伙伴ID
		String key = AlipayConfig.key;//商户密钥串
		String sellerEmail = AlipayConfig.sellerEmail; // 联系邮箱
		
		//获取退款的链接
			String path=request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort();
		String notify_url =path+"/alipay_return_pay/Alipay_Notify.asp";//服务器通知
		// This replaces the request-derived URL above, so the fixed address is the one sent to
		// Alipay.
		notify_url = "http://203.0.113.2:8080/interface/alipay_tui/Alipay_Notify.jsp";//服务器通知
		// The batch number is UtilDate.getOrderNum followed by UtilDate.getThree.
		String batch_no =UtilDate.getOrderNum()+UtilDate.getThree();//批次号，必填
		String refund_date = "2010-09-27 18:00:00";
		// The literal above is always replaced by the current time in yyyy-MM-dd HH:mm:ss format.
		refund_date=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
		System.out.println(refund_date+","+batch_no);
		// One detail record per batch.
		String batch_num = "1";//退款总数
		
		String fenusername="";
		if(fenruninfo!=null&&fenruninfo.length()>0){
			// The "|" is put in a character class because a bare "|" is regex alternation. Each
			// entry "email^amount^note" becomes "email^^seller^^amount^tuikuan|". For example,
			// "a@x^5.00^fee" becomes "a@x^^seller^^5.00^tuikuan|". An entry with no "^" throws at
			// index 1.
			String[] fenruninfos=fenruninfo.split("[|]");
			if(fenruninfos!=null&&fenruninfos.length>0){
				for(int i=0;i<fenruninfos.length;i++){
					//执行归还分润步骤
					if(fenruninfos[i]!=null&&fenruninfos[i].trim().length()>0){
						System.out.println(fenruninfos[i].toString());
						String username=fenruninfos[i].split("\\^")[0];
						System.out.println(username);
						String price=fenruninfos[i].split("\\^")[1];
						fenusername=fenusername+username.trim()+"^^"+sellerEmail+"^^"+price+"^tuikuan";
						fenusername=fenusername+"|";
					}
				}
			}
		}
		if(fenusername.length()>0){
			System.out.println(fenusername.substring(fenusername.length()-1,fenusername.length()));
			// The trailing separator is removed, e.g. "a|b|" becomes "a|b".
			if(fenusername.substring(fenusername.length()-1,fenusername.length()).equals("|")){
				fenusername=fenusername.substring(0,fenusername.length()-1);
				System.out.println(fenusername);
			}
		}
		
		String fenrunaliusername="user1@mail.example^^seller@mail.example^^0^tuikuan|user2@mail.example^^seller@mail.example^^0^tuikuan";
		
		String detail_data = "";
			// With no royalty string, detail_data stays empty. Otherwise the trade's own part
			// carries amount 0 and the note tuikuan, followed by the reversals.
			if(fenruninfo!=null&&!fenruninfo.equals("")){
				detail_data=alipayid+"^"+0+"^tuikuan|"+fenusername;
			}
		
		WriteLog.write("支付宝申请退款访问参数详细信息","detail_data:"+detail_data+",notify_url:"+notify_url);
		//传递参数创建连接
		String ItemUrl=com.alipay.util.Payment.CreateUrltui(paygateway,input_charset,service,partner,sign_type,batch_no,refund_date,batch_num,detail_data,notify_url,key);
		System.out.println("ItemUrl:"+ItemUrl);
		WriteLog.write("支付宝申请退款访问参数返回URL","ItemUrl:"+ItemUrl);
		
		// The refund is requested by a server-side GET, not by redirecting the user, so the reply
		// can be inspected here.
		String str=HttpClient.httpget(ItemUrl, "UTF-8");
		WriteLog.write("支付宝申请退款访问参数返回URL的解析参数","str:"+str);
		System.out.println(str);
		
		String ret="F";
		// Success needs the exact tag <is_success>T</is_success> in the body. A null or empty
		// reply yields "F".
		if(str!=null&&str.length()>0&&str.indexOf("<is_success>T</is_success>")!=-1){
			//申请退款成功
			WriteLog.write("支付宝申请退款访问成功","str:"+str);
			ret="T";
			System.out.println("OK");
		}else{
			//失败
			ret="F";
			WriteLog.write("支付宝申请退款访问失败","str:"+str);
			System.out.println("失败");
		}
		//返回
		try {
			// A failure to write the answer is only printed; the refund request has already been
			// sent.
			PrintWriter out=response.getWriter();
			out.print(ret);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * POST is handled exactly like GET.
	 */
	protected void doPost(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException{
		doGet(request, response);
	}
}
