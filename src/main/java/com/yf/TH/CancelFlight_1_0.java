/*
 * Cancels a flight order through a SOAP XmlSubmit call made with Apache Axis and prints the Status
 * element of the reply. getXml builds two XML strings: an identity block with operator
 * credentials, and a CancelFlight_1_0 request naming the order number and PNR to cancel. It sends
 * them with an empty filter and returns the reply text. xmldom4j then parses that text with dom4j.
 * main chains the two calls and only prints any remote or service error.
 */
package com.yf.TH;

import com.calmeto.interFace.ConfigurationInterFace;

import java.io.StringReader;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class CancelFlight_1_0 {

	public static void main(String[] args) {
		try {
			String xml = getXml();
			xmldom4j(xml);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消机票
	 * 
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static String getXml() throws ServiceException, RemoteException {

		String identity = "";
		identity += "<?xml version='1.0' encoding='utf-8'?>";
		identity += "<Identity_1_0>";
		identity += "<Operator>demo_operator</Operator>";//用户名
		identity += "<Pwd>YOUR_PASSWORD</Pwd>";//密码
		identity += "</Identity_1_0>";
		String request = "";
		request += "<?xml version='1.0' encoding='utf-8'?>";
		request += "<CancelFlight_1_0>";
		request += "<SubsOrderNo>504290914901</SubsOrderNo>";//取消单号
		request += "<Terminal></Terminal>";
		request += "<Operator></Operator>";
		request += "<Passport></Passport>";
		request += "<CancelPnr>JM0KPN</CancelPnr>";
		request += "</CancelFlight_1_0>";
		String filter = "";

		// The host is read from the aoisHost configuration key on every call, so that key must be
		// set before getXml runs.
		String url = "http://"+ConfigurationInterFace.getValue("aoisHost")+"/aois/ysta.asmx?WSDL";
		Service service = new Service();
		String response = "";
		Call call = (Call) service.createCall();
		call.setTargetEndpointAddress(url);
		// Parameters are declared in the same order as the invoke array below, because Axis binds
		// the arguments by position.
		call.addParameter(new QName("http://tempuri.org/", "identity"),
				XMLType.XSD_STRING, ParameterMode.IN);
		call.addParameter(new QName("http://tempuri.org/", "request"),
				XMLType.XSD_STRING, ParameterMode.IN);
		call.addParameter(new QName("http://tempuri.org/", "filter"),
				XMLType.XSD_STRING, ParameterMode.IN);

		call.setOperationName(new QName("http://tempuri.org/", "XmlSubmit"));
		call.setReturnType(new QName("http://tempuri.org/", "XmlSubmit"),
				String.class);
		call.setSOAPActionURI("http://tempuri.org/XmlSubmit");

		// The cast to String matches the return type declared above.
		response = (String) call.invoke(new Object[] { identity, request,
				filter });

		System.out.println("xml:" + response);
		return response;
	}

	public static void xmldom4j(String xml) {
		try {
			SAXReader reader = new SAXReader();
			// 禁止 DOCTYPE，防止外部实体注入
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = reader.read(new StringReader(xml));
			Element rootElement = document.getRootElement();

			// Only the root's direct Status child is read; if it is absent, "Status:null" is
			// printed.
			String status = rootElement.elementTextTrim("Status");// 获取子节点值
			System.out.println("Status:" + status);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

}
