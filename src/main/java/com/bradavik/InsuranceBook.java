/*
 * Builds XML requests for an insurance gateway, sends them and reads the replies. There are three
 * operations: buying a policy for a passenger, cancelling a policy by number, and fetching a
 * reprinted policy PDF through a SOAP stub. The purchase and cancel paths post a GBK-declared XML
 * string to the shared url field, then parse the reply with dom4j and read RetData/Flag. The
 * instance fields (BankCode, ZoneNo, BrNo, JHCODE, url) act as per-instance settings that are read
 * each time a request is built. The helpers getNumString, escapeXml, GetDate and Encrypt supply
 * transaction numbers, escaped values, the end date and the encrypted partner id.
 */
package com.bradavik;

import com.calmeto.interFace.ConfigurationInterFace;
import com.dradera.www.ServiceStub;
import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.interticket.HttpClient;
import com.yf.system.atom.server.Server;
import com.yf.system.base.customeruser.Customeruser;
import com.yf.system.base.insurorder.Insurorder;
import com.yf.system.base.orderinfo.Orderinfo;
import com.yf.system.base.passenger.Passenger;
import com.yf.system.base.segmentinfo.Segmentinfo;
import com.yf.system.base.util.Insurances;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.activation.DataHandler;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InsuranceBook implements IInsuranceBook{

	/**
	 * These fields go into every request built by orderAplylist and newOrderAplylist (JHCODE only
	 * in the purchase request, url as the post target of both); the setters at the end change them
	 * for this instance only, so they must be set before a request is built.
	 */
	String BankCode = "37";
	String ZoneNo = "8633";
	String BrNo = "BJMYBX";
	String JHCODE = "500933";
	String url="http://insurance-gateway.example/webserver";
	
	/**
	 * 长度为len 数字为num的字符串
	 * @param num
	 * @param len
	 * @return
	 */
	public String getNumString(long num,int len){
		// Left-pads num with zeros to exactly len characters; for num=42 and len=7 the buffer
		// starts as "0000000" and positions 5..7 are replaced, giving "0000042".
		StringBuffer code = new StringBuffer(len);
		//默认 全零
		for (int i=0;i<len;i++){
			code.append('0');
		}
		String snum = num + "";
		//截取位数
		int slen = snum.length();
		// Truncation keeps the leftmost digits, so num=123456789 with len=7 yields "1234567", not
		// the trailing digits.
		if(slen > len)
			snum = snum.substring(0, len);
		code.replace(len - snum.length(), len, snum);
		return code.toString();
	}
	
	/**
	 * 渠道订单取消接口
	 * 
	 * @param jyNo
	 * @return
	 * @throws Exception
	 */
	@Override
	public List<Insurances> orderAplylist(String jyNo,Customeruser user,List list,
			String begintime, String[] InsuranceCompany) throws Exception {
		List<Insurances> inlist = new ArrayList<Insurances>();
		
		//结果
		int ret=-1;
		
		// The random value lies between 1 and 99999999, so it has up to eight digits; getNumString
		// keeps its first seven, so 12345678 becomes "1234567" and 42 becomes "0000042".
		long ran = (int)(Math.random() * 99999999 + 1); 
		String TransrNo = "QX8888-"+ getNumString(ran,7);
		String ContNo = jyNo;
		String yyyymmdd = new SimpleDateFormat("yyyyMMdd").format(new java.sql.Timestamp(System.currentTimeMillis()));
		String HHMMSS = new SimpleDateFormat("HH:mm:ss").format(new java.sql.Timestamp(System.currentTimeMillis()) );
		String req = "";
		req += "<?xml version='1.0' encoding='GBK'?>";
		req += "<TranData>";
		req += "<BaseInfo>";
		req += "<BankDate>"+ yyyymmdd +"</BankDate>";
		req += "<BankTime>"+ HHMMSS +"</BankTime>";
		req += "<BankCode>"+ BankCode +"</BankCode>";
		req += "<ZoneNo>"+ ZoneNo +"</ZoneNo>";
		req += "<BrNo>"+ BrNo +"</BrNo>";
		req += "<TellerNo>00001</TellerNo>";
		req += "<TransrNo>"+ TransrNo +"</TransrNo>";
		req += "<FunctionFlag>04</FunctionFlag>";
		req += "<InsuID>001</InsuID>";
		req += "<Contflag>0</Contflag>";//0：保单号订单 1：投保单号订单
		req += "</BaseInfo>";
		req += "<LCCont>";
		req += "<ProposalContNo></ProposalContNo>";
		// ContNo is the only caller-supplied value in this request, so it is the only one passed
		// through escapeXml; the other values are constants or generated here.
		req += "<ContNo>" + escapeXml(ContNo) + "</ContNo>";
		req += "<Password></Password>";
		req += "<Prem></Prem>";
		req += "<OldTransNo></OldTransNo>";
		req += "</LCCont>";
		req += "</TranData>";
		
		WriteLog.write("保险订单取消访问参数", "ContNo:" + ContNo + ",REQ:" + req);
		
		String re = HttpClient.httpPost(url, "GB2312", req);
		System.out.println(re);

		WriteLog.write("保险订单取消访问返回", "ContNo:" + ContNo + ",RE:" + re);
		
		Document doc = null;
		try {

			// If the reply cannot be parsed, the method still returns a one-element list, with
			// status -1 and the input jyNo as policy code.
			doc = DocumentHelper.parseText(re); // 将字符串转为XML

		} catch (DocumentException e) {
			e.printStackTrace();
			// A malformed reply is reported as a failed cancellation (-1).
			Insurances insurances = new Insurances();
			insurances.setStatus(ret);
			insurances.setPolicycode(jyNo);
			inlist.add(insurances);
			return inlist;
		}

		Element root = doc.getRootElement(); // 获取根节点

		List<Element> RetData = root.elements("RetData");

		List<Element> LCCont = root.elements("LCCont");

		// The reply must contain at least one RetData with a Flag child; if either is missing,
		// get(0) or getTextTrim throws out of the method instead of producing status -1.
		String Flag = RetData.get(0).element("Flag").getTextTrim();
		System.out.println(Flag);

		// Only the exact text "1" counts as success; any other Flag value takes the failure branch
		// and reads Desc.
		if (Flag.equals("1")) {// 取消成功
			String orderNo = "";
			// The ContNo from the reply is only printed and logged; the returned Insurances
			// carries the caller's jyNo, not this value.
			orderNo = LCCont.get(0).element("ContNo").getTextTrim();
			System.out.println("成功:" + orderNo);
			ret=1;
			WriteLog.write("保险订单取消成功", "ContNo:" + ContNo + ",RE:" + re);
		} else {
			String Desc = RetData.get(0).element("Desc").getTextTrim();
			System.out.println("失败:" + Desc);
			ret=-1;
			WriteLog.write("保险订单取消失败", "ContNo:" + ContNo + ",Desc:" + Desc);
		}

		// Every path that gets past parsing returns exactly one Insurances: status 1 on success,
		// -1 otherwise, with jyNo as policy code.
		Insurances insurances = new Insurances();
		insurances.setStatus(ret);
		insurances.setPolicycode(jyNo);
		inlist.add(insurances);

		return inlist;
	}
	
	@Override
	public DataHandler PolicyReprint(Insurorder order) throws Exception {
		
		// Sends a reprint request through ServiceStub and returns the PDF handler when the
		// response flag is true, or null otherwise, so callers must check for null.
		ServiceStub stub = new ServiceStub();
		ServiceStub.PolicyReprint request= new ServiceStub.PolicyReprint();
		ServiceStub.PolicyReprintResponse response=new ServiceStub.PolicyReprintResponse();
		Date date=new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String strParam = "";
		StringBuffer orderInfo = new StringBuffer("<?xml version='1.0' encoding='utf-8'?>\r\n");
		        orderInfo.append("<Reprintrequest>\r\n");
				orderInfo.append("<TransrNo>" + escapeXml(order.getLiushuino()) + "</TransrNo>\r\n");
				// The order number fills both applicationNo and PolicyCode.
				orderInfo.append("<applicationNo>" + escapeXml(order.getOrderno()) + "</applicationNo>\r\n");   //订单NO
				orderInfo.append("<PolicyCode>" + escapeXml(order.getOrderno()) + "</PolicyCode>\r\n"); //保单NO
				// order.getTime() is written in its own toString form in both date elements; the
				// yyyy-MM-dd formatter above is not applied to it.
				orderInfo.append("<ApplicationDate>" + order.getTime() + "</ApplicationDate>\r\n");//订单创建时间
				orderInfo.append("<InputDate>" + order.getTime() + "</InputDate>\r\n");//请求时间
				orderInfo.append("<partnerinfo>\r\n");
				// Encrypt makes an HTTP call for every reprint; if that call fails, it returns an
				// empty string, which is then sent as unpartnerID.
				orderInfo.append("<unpartnerID>" + Encrypt("2074") + "</unpartnerID>\r\n");//渠道商加密密码
				orderInfo.append("<partnerID>2074</partnerID>\r\n");                  //渠道商编号
				orderInfo.append("</partnerinfo>\r\n");
				orderInfo.append("</Reprintrequest>");
		request.setReprintRequest(strParam+orderInfo);
		response=stub.policyReprint(request);
		ServiceStub.PdfResponse pdfResponse = response.getPolicyReprintResult();
		boolean flag = pdfResponse.getFlag();
		System.out.println(pdfResponse.getMessage());
		DataHandler returnpdf = null;
		if(flag){
			returnpdf = pdfResponse.getPdf();  
		}
		return returnpdf;
	}
	
	/**
	 * String.valueOf turns a null argument into the text "null" rather than throwing; the five XML
	 * special characters are replaced, so a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escapeXml(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Fetches the encrypted form of str from the host named by the configuration key
	 * insurEncryptHost; str is appended to the query string exactly as given.
	 */
	public static String Encrypt(String str) {
  	        String strReturn = "";
		    InputStream is = null;
	        String totalurl ="http://"+ConfigurationInterFace.getValue("insurEncryptHost")+"/Encrypt.aspx?encryptstring="+str;
	        try {
	            URL Url = new URL(totalurl);
	            HttpURLConnection conn = (HttpURLConnection) Url
	    	   				.openConnection();
	            conn.setDoInput(true);
	            conn.connect();
	            is = conn.getInputStream();
	            InputStreamReader isr = null;
	            isr=new InputStreamReader(is);
	            BufferedReader in = new BufferedReader(isr);
	            StringWriter out = new StringWriter();
	            int c = -1;
	            // The body is read one character at a time with the platform default charset, and
	            // all of it is returned as the result.
	            while ((c = in.read()) != -1)
	                out.write(c);
	            strReturn=out.toString();
	            in.close();
	            conn.disconnect();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        return strReturn;
	}

	@Override
	public List newOrderAplylist(String[] InsuranceCompany, List list) {
		List inlist = new ArrayList();
		Passenger pass = (Passenger) list.get(0);
			 
		List<Segmentinfo> listseg = Server.getInstance().getAirService()
				.findAllSegmentinfo(" WHERE 1=1 AND C_ORDERID =" + pass.getOrderid(), " ORDER BY ID ", -1, 0);
		// The first segment by ID supplies the flight number and departure day; an order with no
		// segments makes get(0) throw.
		Segmentinfo seg = listseg.get(0); //航段信息
		Orderinfo orderinfo=Server.getInstance().getAirService().findOrderinfo(pass.getOrderid());
		int ind=0;
		
		WriteLog.write("购买保险访问", "订单号:"+orderinfo.getId());
		
		
		String ret ="-1";
		
		long ran = (int)(Math.random() * 99999999 + 1);
		// The passenger id is embedded in the transaction number, so passenger 15 with random
		// value 42 gives "QX15-0000042".
		String TransrNo = "QX" + pass.getId() + "-" + getNumString(ran,7); // 交易流水号
		String yyyymmdd = new SimpleDateFormat("yyyyMMdd").format(new java.sql.Timestamp(System.currentTimeMillis()));
		String HHMMSS = new SimpleDateFormat("HH:mm:ss").format(new java.sql.Timestamp(System.currentTimeMillis()) );
		// The departure day in yyyyMMdd is used as the apply date and the start date, and it is
		// the base for the end date.
		String airtime = new SimpleDateFormat("yyyyMMdd").format(seg.getDeparttime());
		String idtype ="8";//0:身份证，1：护照,2:其他
		// Passenger id types 1, 3 and 8 map to gateway codes "0", "1" and "2"; any other type
		// keeps the default "8".
		if(pass.getIdtype() == 1 ){
			idtype = "0";
		}
		if(pass.getIdtype() == 3 ){
			idtype = "1";
		}
		if(pass.getIdtype() == 8 ){
			idtype = "2";
		}
		
		String req = "";
		req += "<?xml version='1.0' encoding='GBK'?>";
		req += "<TranData>";
		req += "<BaseInfo>";
		req += "<BankDate>"+ yyyymmdd +"</BankDate>";
		req += "<BankTime>"+ HHMMSS +"</BankTime>";
		req += "<BankCode>"+ BankCode +"</BankCode>";
		req += "<QdBankCode></QdBankCode>";
		req += "<ZoneNo>"+ ZoneNo +"</ZoneNo>";
		req += "<BrNo>"+ BrNo +"</BrNo>";
		req += "<TellerNo>QX88888888</TellerNo>";
		req += "<TransrNo>"+ TransrNo +"</TransrNo>";
		req += "<FunctionFlag>01</FunctionFlag>";
		req += "<InsuID />";
		req += "</BaseInfo>";
		req += "<LCCont>";
		req += "<ProposalContNo></ProposalContNo>";
		req += "<PolApplyDate>"+ airtime +"</PolApplyDate>";
		req += "<PrtNo></PrtNo>";
		req += "<ContStartDate>"+ airtime +"</ContStartDate>";//保险起始日期
		req += "<CValiTime>00:00:00</CValiTime>";//保险起始时间
		// GetDate adds six days to the departure day; Calendar carries the result over month and
		// year boundaries.
		req += "<ContEndDate>"+GetDate(airtime,6)+"</ContEndDate>";
		req += "<FlightNo>"+escapeXml(seg.getFlightnumber())+"</FlightNo>";//航班号
		req += "<LCAppnt>";
		req += "<AppntName>"+escapeXml(pass.getName())+"</AppntName>";
		req += "<AppntSex>2</AppntSex>";//投保人 外部 固定值2
		// Hyphens are removed so a yyyy-MM-dd birthday becomes yyyyMMdd; a null birthday throws
		// here.
		req += "<AppntBirthday>"+ escapeXml(pass.getBirthday().replaceAll("-", "")) +"</AppntBirthday>";//YYYYMMDD
		req += "<AppntIDType>"+ idtype +"</AppntIDType>";//投保人证件类型
		req += "<AppntIDNo>"+ escapeXml(pass.getIdnumber()) +"</AppntIDNo>";//投保人证件号码
		req += "<AppntOfficePhone />";
		req += "<AppntMobile>13000000000</AppntMobile>";
		req += "<AppntPhone></AppntPhone>";
		req += "<MailAddress>contact@mail.example</MailAddress>";
		req += "<AppntEMail></AppntEMail>";
		req += "<MailZipCode />";
		req += "<HomeAddress></HomeAddress>";
		req += "<Email>contact@mail.example</Email>";
		req += "<HomeZipCode />";
		req += "<JobCode></JobCode>";
		req += "<RelaToMain></RelaToMain>";//与被保人关系、被保人为法定为空
		req += "<RelaToInsured></RelaToInsured>";//与被保人关系、被保人为法定为空
		req += "</LCAppnt>";
		req += "<LCInsureds>";
		req += "<LCInsured>";
		req += "<Name>"+escapeXml(pass.getName())+"</Name>";
		req += "<Sex>2</Sex>";//被被人 外部 固定值2
		req += "<Birthday>"+ escapeXml(pass.getBirthday().replaceAll("-", "")) +"</Birthday>";//YYYYMMDD
		req += "<IDType>"+ idtype +"</IDType>";//被保人证件类型
		req += "<IDNo>"+ escapeXml(pass.getIdnumber()) +"</IDNo>";//被保人证件号码
		req += "<JobCode></JobCode>";
		req += "<HomeAddress></HomeAddress>";
		req += "<HomeZipCode />";
		req += "<HomePhone />";
		req += "<Email>insured@mail.example</Email>";
		req += "<RelaToMain></RelaToMain>";//与被保人关系、被保人为法定为空
		req += "<RelaToAppnt></RelaToAppnt>";//与被保人关系、被保人为法定为空
		req += "<Risks>";
		req += "<Risk>";

		req += "<RiskCode>"+JHCODE+"</RiskCode>";//保险代码
		req += "<MainRiskCode>"+JHCODE+"</MainRiskCode>";
		req += "<RiskType></RiskType>";
		req += "<RiskType></RiskType>";
		req += "<Amnt></Amnt>";
		// Premium and multiple are fixed in the request and do not depend on the passenger or the
		// order.
		req += "<Prem>6</Prem>";//保险价格
		req += "<Mult>1</Mult>";
		req += "<LCBnfs>";
		req += "<LCBnf>";
		req += "<Name>法定</Name>";//受益人 除法定继承人以外的人不能购买保险；
		req += "</LCBnf>";
		req += "</LCBnfs>";
		req += "</Risk>";
		req += "</Risks>";
		req += "</LCInsured>";
		req += "</LCInsureds>";
		req += "</LCCont>";
		req += "</TranData>";
		
		WriteLog.write("购买保险请求参数", "参数:"+req);
		
		String re = HttpClient.httpPost(url,"GB2312",req);
		System.out.println(re);
		
		
		
		WriteLog.write("购买保险请求返回", "返回:"+re);
		
		Document doc = null;
		try {

			doc = DocumentHelper.parseText(re); // 将字符串转为XML

		} catch (DocumentException e) {
			e.printStackTrace();
			// Same rule as cancellation: an unparseable reply returns the failure marker "-1".
			inlist.add(ret);
			return inlist;
		}

		Element root = doc.getRootElement(); // 获取根节点

		List<Element> RetData = root.elements("RetData");

		List<Element> LCCont = root.elements("LCCont");

		String Flag = RetData.get(0).element("Flag").getTextTrim();
		System.out.println(Flag);
		
		if (Flag.equals("1")) {// 创建成功
			String orderNo = "";
			orderNo = LCCont.get(0).element("ContNo").getTextTrim();
			System.out.println("成功:" + orderNo);
			
			
			WriteLog.write("购买保险成功", "订单号:"+ orderNo);
			
			// On success the returned value is the ContNo from the reply's first LCCont, which
			// must be present when Flag is "1".
			ret=orderNo;
		} else {
			String Desc = RetData.get(0).element("Desc").getTextTrim();
			System.out.println("失败:" + Desc);
			
			WriteLog.write("购买保险失败", "订单号:"+orderinfo.getId()+",失败原因:"+Desc);
			ret="-1";
		}

		inlist.add(ret);

		return inlist;
	}

	
	/**
	 * 保险有效日期计算
	 * @param time
	 * @param intDay
	 * @return
	 */
	public static String GetDate(String time,int intDay){
		
		// Parses time as yyyyMMdd, adds intDay days through Calendar and formats the result back
		// to yyyyMMdd; if parsing fails, the trace is printed and an empty string is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String strReturn ="";
		try {
			Date date = sdf.parse(time);
			Calendar cd = Calendar.getInstance();
			cd.setTime(date);
			cd.add(Calendar.DATE,intDay);//增加intDay天
			date = cd.getTime();
			strReturn = sdf.format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strReturn;
		
	}
	
	/**
	 * Builds a sample Insurorder and calls PolicyReprint, so running this class makes live calls
	 * to the encrypt host and the SOAP service.
	 */
	public static void main(String[] args) {
		InsuranceBook book = new InsuranceBook();
		try {
			Insurorder order = new Insurorder();
			order.setLiushuino("201112209119389I");
			order.setOrderno("OL0000001053");
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			order.setTime(new Timestamp(format.parse("2011-12-20 11:06:45.563").getTime()));
			book.PolicyReprint(order);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Getters and setters for the per-instance gateway settings; a changed value takes effect from
	 * the next request built by this instance.
	 */
	public String getBankCode() {
		return BankCode;
	}

	public void setBankCode(String bankCode) {
		BankCode = bankCode;
	}

	public String getZoneNo() {
		return ZoneNo;
	}

	public void setZoneNo(String zoneNo) {
		ZoneNo = zoneNo;
	}

	public String getBrNo() {
		return BrNo;
	}

	public void setBrNo(String brNo) {
		BrNo = brNo;
	}

	public String getJHCODE() {
		return JHCODE;
	}

	public void setJHCODE(String jhcode) {
		JHCODE = jhcode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
