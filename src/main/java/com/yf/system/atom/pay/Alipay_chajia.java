/*
 * Servlet that starts an Alipay direct-pay checkout for a price-difference record. It loads a
 * Payhelper named in the request for the order's title and description, and also reads scangid,
 * looks up that Scang through the air service and, when its price is positive, charges that price
 * instead of the helper's. The scangid travels as extra_common_param and becomes the trade
 * record's order code, and the record stores the fee as the amount times 100, rounded, with type
 * 4. The record is saved before redirecting to the URL Payment.CreateUrl builds; a database
 * failure ends the request without a redirect.
 */
package com.yf.system.atom.pay;

import com.alipay.config.AlipayConfig;
import com.alipay.util.Alipay_fuction;
import com.alipay.util.UtilDate;
import com.yf.system.atom.framework.pay.PaySupport;
import com.yf.system.atom.pay.helper.Payhelper;
import com.yf.system.atom.server.Server;
import com.yf.system.base.scang.Scang;
import com.yf.system.base.traderecord.Traderecord;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentException;

public class Alipay_chajia extends PaySupport {

    static final long serialVersionUID = 1L;

    /**
     * Order of steps matters: the helper and Scang must be resolved before total_fee is final, and
     * the record must be saved before the redirect.
     */
    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {

        UtilDate utilDate = new UtilDate();

        System.out
                .println("***************************************************************");

        String paygateway = "https://mapi.alipay.com/gateway.do?";// 支付网关
                                                                  // 网址地址的前部分，以"?"结束
        String service = "create_direct_pay_by_user";// 服务名称
        String payment_type = "1";// 支付类型

        String input_charset = AlipayConfig.CharSet;// 字符集，可选
        String sign_type = AlipayConfig.sign_type;// 签名方式
        String seller_email = AlipayConfig.sellerEmail;// 卖家邮箱

        String partner = AlipayConfig.partnerID;// 合作者ID，必选
        String key = AlipayConfig.key;// 安全校验码

        // Both ids are re-read as UTF-8 from their ISO8859-1 bytes and parsed as longs; a missing
        // or non-numeric orderid or scangid fails here, before any lookup or record.
        long orderid = Long.parseLong(new String(request
                .getParameter("orderid").getBytes("ISO8859-1"), "UTF-8"));
        
        long scangid=Long.parseLong(new String (request
                .getParameter("scangid").getBytes("ISO8859-1"), "UTF-8"));

        String helpername = request.getParameter("helpername");

        Payhelper payhelper = null;
        try {

            // The helper is found by simple class name in Payhelper's package and built with its
            // no-argument constructor; any failure becomes a ServletException and nothing is
            // recorded.
            payhelper = (Payhelper) (Class.forName(Payhelper.class
                    .getPackage().getName()
                    + "." + helpername)).newInstance();

            payhelper.setOrderid(orderid);
        } catch (Exception ex) {
            System.out.println("**你所填写的helper类名不存在或不正确。请正确填写**");
            ex.printStackTrace();
            throw new ServletException(ex);
        }

        String urlstr = "http://www.agency-eight.example:8080";
        urlstr="http://agency-nine.example:8080";
        urlstr="http://agency-ten.example";
        urlstr = "http://203.0.113.10:8080";
        urlstr="http://203.0.113.11:8080";
        urlstr = "http://www.agency-one.example:8080";
        urlstr = "http://www.agency-three.example:8080";
         urlstr = "http://www.agency-eight.example:8080";
         urlstr = "http://tickets.agency-eleven.example/";
        urlstr = "http://www.agency-six.example:8080/";
        urlstr = "http://www.agency-three.example:8080";
        urlstr = "http://portal.agency-four.example:8080";
      urlstr="http://www.agency-five.example";
      urlstr="http://www.agency-twelve.example";
        // Only this last assignment takes effect, and the alipay_chajia callback pages below are
        // appended to it.
        urlstr = "http://www.agency-seven.example:8080";
        
        String notify_url = urlstr
                + "/interface/alipay_chajia/notify_url.jsp"; // 服务器接受支付宝通知地址，通知页面可以带参数
        String return_url = urlstr
                + "/interface/alipay_chajia/return_url.jsp"; // 支付完成后点此按钮跳转的地址，允许带参数
        String show_url = "";

        utilDate = new UtilDate();

        String out_trade_no = UtilDate.getOrderNum();// 唯一编号，必选

        String subject = payhelper.getOrdername();// 订单标题，必选

        String body = payhelper.getOrderDescription(); // 订单描述

        // Starts as the helper's price and may be replaced by the Scang price just below.
        String total_fee = String.valueOf(payhelper.getOrderprice()); // 订单金额

        //  差价单支付时,total_fee必须要与数据库相同
        Scang scang=Server.getInstance().getAirService().findScang(scangid);
        
        // The helper price stays when no Scang is found or its price is zero or negative; e.g. a
        // helper price of 500 with a Scang price of 80 sends the Scang price, in its string form,
        // as total_fee.
        if(scang!=null){
            if(scang.getPrice()>0){
                total_fee=scang.getPrice()+"";
            }
        }
        
        System.out.println("total_fee:"+total_fee);
        // 获取参数

        String paymethod = "directPay";
        ;

        if (request.getParameter("paymethod") != null) {
            paymethod =
                    new String(request.getParameter("paymethod").getBytes(),
                            "UTF-8"); // 获取支付方式

        }

        String defaultbank = "";

        if (request.getParameter("pay_bank") != null) {
            defaultbank =
                    new String(request.getParameter("pay_bank").getBytes(),
                            "UTF-8");// 默认支付方式
        }

        // Bank choice follows paymethod: creditcard forces boc301, directPay clears it to null,
        // and any other method keeps pay_bank or the empty string.
        if (paymethod.equals("creditcard")) {// 信用卡支付时指定默认银行
            defaultbank = "boc301";
        }

        if (paymethod.equals("directPay")) {
            defaultbank = null;
        }

        System.out.println("notify_url:" + notify_url);
        System.out.println("return_url:" + return_url);
        System.out.println("show_url:" + show_url);
        System.out.println("defaultbank:" + defaultbank);
        System.out.println("paymethod:" + paymethod);
        /**
         * ***************防钓鱼时间戳*******************************
         */

        String exter_invoke_ip = "";// 客户端的IP地址。
        String anti_phishing_key = "";// 防钓鱼时间戳

        // A timestamp is fetched only when antiphishing is "1"; a DocumentException while parsing
        // it is just printed, so checkout carries on.
        if (AlipayConfig.antiphishing.equals("1")) {
            // 非局域网的外网IP地址，
            exter_invoke_ip = request.getRemoteAddr();

            try {
                anti_phishing_key =
                        new Alipay_fuction()
                                .parseAlipayTimestampResultXml(new Alipay_fuction()
                                        .creatteInvokeUrl());
            } catch (DocumentException e) {
                e.printStackTrace();
            }

        }

        // 以下是可选参数

        String credit_card_pay = "N";// 信用卡直接付款
        String credit_card_default_display = "N";// 信用卡直接付款

        if (paymethod.equals("creditcard")) {
            credit_card_pay = "Y";
            credit_card_default_display = "Y";
        }

        String royalty_type = "10";
        // Royalty is always empty here, so the royalty keys are never added to the request.
        String royalty_parameters = "";

        // The Scang id, not the helper's order number, is passed back through extra_common_param
        // and saved as the order code.
        String extra_common_param = scangid+"";

        try {
            Traderecord record = new Traderecord();
        record.setCreateuser("alipay-差价单");
        record.setGoodsname(payhelper.getOrdername());
        record.setCode(out_trade_no);
        record.setCreatetime(new java.sql.Timestamp(System
                .currentTimeMillis()));
        record.setOrdercode(extra_common_param);
        record.setPayname("支付宝");
        record.setPaytype(0);
        record.setRetcode("返回码");
        record.setState(0);
        // The fee is parsed back from total_fee, multiplied by 100 and rounded, e.g. "123.45"
        // becomes 12345; a non-numeric total_fee throws NumberFormatException, which propagates
        // out of doGet since only SQLException is caught.
        record.setTotalfee((int) Math.round(Double.parseDouble(total_fee)*100));
        // The type is fixed at 4 here instead of coming from the helper.
        record.setType(4);
        record.setPaymothed(paymethod);
        record.setBankcode(defaultbank);

        record =
                Server.getInstance().getMemberService()
                        .createTraderecord(record);
    } catch (SQLException sqlex) {
        System.out.println("交易失败！");
        sqlex.printStackTrace();
        // On a database error the method returns without redirecting, so no gateway URL is
        // produced for an unrecorded trade.
        return;
    }

        /**
         * ***************页面功能函数*******************************
         */
        // 把请求参数打包成数组
        Map<String, String> sParaTemp = new HashMap<String, String>();

        sParaTemp.put("paygateway", paygateway);
        sParaTemp.put("service", service);
        sParaTemp.put("partner", partner);
        sParaTemp.put("subject", subject);
        sParaTemp.put("body", body);
        sParaTemp.put("out_trade_no", out_trade_no);
        sParaTemp.put("total_fee", total_fee);

        // show_url is always empty in this method, so this key is never sent.
        if (isNotnullorEpt(show_url)) {// 如果用户未输入显示商品的网址将不会记入参数
            sParaTemp.put("show_url", show_url);
        }

        sParaTemp.put("payment_type", payment_type);
        sParaTemp.put("seller_email", seller_email);

        if (isNotnullorEpt(return_url)) {
            sParaTemp.put("return_url", return_url);
            System.out.println("*********return_url:" + return_url);

        }

        if (isNotnullorEpt(notify_url)) {
            sParaTemp.put("notify_url", notify_url);
            System.out.println("*********notify_url:" + notify_url);

        }

        if (isNotnullorEpt(royalty_parameters)) {
            sParaTemp.put("royalty_type", royalty_type);
            sParaTemp.put("royalty_parameters", royalty_parameters);

            System.out.println("*********royalty_parameters:"
                    + royalty_parameters);

        }

        sParaTemp.put("paymethod", paymethod);

        // defaultbank is null for directPay and empty when no pay_bank was given; both cases leave
        // the key out.
        if (isNotnullorEpt(defaultbank)) {
            sParaTemp.put("defaultbank", defaultbank);
        }

        sParaTemp.put("_input_charset", input_charset);
        sParaTemp.put("extra_common_param", extra_common_param);
        sParaTemp.put("credit_card_pay", credit_card_pay);
        sParaTemp.put("credit_card_default_display",
                credit_card_default_display);

        // The map and the partner key go to Payment.CreateUrl, and its returned URL is where the
        // browser is sent.
        String ItemUrl_Get = com.alipay.util.Payment.CreateUrl(sParaTemp, key);
        System.out.println(ItemUrl_Get);

        response.sendRedirect(ItemUrl_Get);
    }

    /**
     * POST is served exactly like GET.
     */
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    /**
     * 判断输入的字符串是否为空。
     * 
     */

    public static boolean isNotnullorEpt(String str) {
        // Returns false only for null or zero length; a string of spaces counts as present.
        if (str == null || str.length() == 0) {
            return false;
        } else {
            return true;
        }
    }

}
