/*
 * Decodes a fixed URL-encoded XML sample, prints it, parses it with dom4j and prints the trimmed
 * is_success text of the root. The first parse sits outside the try, so malformed input ends main
 * with DocumentException before the catch is reached.
 */
package com.yf.system.atom.pay;

import java.net.URLDecoder;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class testliantuo {

	public static void main(String[] args) throws DocumentException{
		String test = "%3C%3Fxml+version%3D%221.0%22+encoding%3D%22UTF-8%22+standalone%3D%22yes%22%3F%3E%3Cebill%3E%3Cservice%3Ecashier_pay_pwd%3C%2Fservice%3E%3Cpartner_id%3EYOUR_PARTNER_ID%3C%2Fpartner_id%3E%3Csign_type%3Emd5%3C%2Fsign_type%3E%3Cinput_charset%3EUTF8%3C%2Finput_charset%3E%3Csign%3Ed08c6c4d98976a659af6d14a048ba0d5%3C%2Fsign%3E%3Cversion%3E1.0%3C%2Fversion%3E%3Cis_success%3ES%3C%2Fis_success%3E%3Cerror%3Eok%3C%2Ferror%3E%3Cmessage%3ESUCCESS%3C%2Fmessage%3E%3Cebill_trade_no%3E1231300000201507160238865%3C%2Febill_trade_no%3E%3Cout_trade_no%3E20150716144318239%3C%2Fout_trade_no%3E%3Cpay_channel%3E311001%3C%2Fpay_channel%3E%3Cpay_date%3E2015-07-16+14%3A43%3A22%3C%2Fpay_date%3E%3Cpayer_account%3Euser%40mail.example%3C%2Fpayer_account%3E%3Cpayout%3E0.1%3C%2Fpayout%3E%3Creceive_account%3EYOUR_ACCOUNT%3C%2Freceive_account%3E%3Cthird_pay_no%3E2015071600001000700059520965%3C%2Fthird_pay_no%3E%3C%2Febill%3E";
		// The one-argument decode uses the platform default charset and turns "+" into spaces.
		System.out.println(URLDecoder.decode(test));
		Document document2 = DocumentHelper.parseText(URLDecoder.decode(test));
		document2.getRootElement();
		Document document = null;
		try {
			 document = DocumentHelper.parseText(URLDecoder.decode(test));
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		Element rootElement = document.getRootElement();
		// elementTextTrim returns null when the root has no is_success child.
		String code = rootElement.elementTextTrim("is_success");
		System.out.println(code);
	}

}
