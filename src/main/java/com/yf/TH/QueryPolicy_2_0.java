/*
 * Sends a flight policy query to a SOAP web service and prints the price details in its XML reply.
 * main passes the reply text from getXml straight into xmldom4j, and the methods share no other
 * state. getXml builds an identity document and a request document as strings, then invokes the
 * remote XmlSubmit operation through an Axis Call with those two strings and an empty filter.
 * xmldom4j parses the reply with parseXml and prints twenty fields of every PriceDetail it finds.
 */
package com.yf.TH;

import com.calmeto.interFace.ConfigurationInterFace;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class QueryPolicy_2_0 {
	/**
	 * xmldom4j depends on the text returned by getXml; when the remote call fails, that text is
	 * the empty string, parsing it raises DocumentException, and only a stack trace is printed.
	 */
	public static void main(String[] args) {
		
		String xml = getXml();
		xmldom4j(xml);
	}
	
	/**
	 * Both documents are assembled by plain string concatenation, so every value is inserted as
	 * written; a value containing < or & would have to be escaped to keep the XML well formed.
	 */
	public static String getXml() {
		String identity = "";//登录认证格式
		identity +="<?xml version='1.0' encoding='utf-8'?>";
		identity +="<Identity_1_0>";
		identity +="<Operator>demo_operator</Operator>";
		identity +="<Pwd>PASSWORD_PLACEHOLDER</Pwd>";
		identity +="</Identity_1_0>";
		
		String request = "";//查询条件
		request +="<?xml version='1.0' encoding='utf-8'?>";
		request +="<QueryPolicy_2_0>";
			request +="<Flights>";
				request +="<Flight>";
				request +="<BoardPoint>CTU</BoardPoint>";
				request +="<OffPoint>PEK</OffPoint>";
				request +="<Carrier>3U</Carrier>";
				request +="<FlightNo>8881</FlightNo>";
				request +="<DepartureDate>2015-05-01</DepartureDate>";
				request +="<DepartureTime>07:30</DepartureTime>";
				request +="<ClassCode>Y</ClassCode>";
				request +="</Flight>";
			request +="</Flights>";
			request +="<Price>";
				request +="<Fare>1580.00</Fare>";
				request +="<Tax>50.00</Tax>";
				request +="<FuelSurTax>0.00</FuelSurTax>";
				request +="<AirportTax>50.00</AirportTax>";
				request +="<Rebate>100.00</Rebate>";
			request +="</Price>";
		request +="</QueryPolicy_2_0>";
		
		String filter = "";//过滤条件
		
		// Only the host comes from configuration, under the key aoisHost; the path and the ?WSDL
		// suffix are fixed here.
		String url = "http://"+ConfigurationInterFace.getValue("aoisHost")+"/aois/ysta.asmx?WSDL";//服务地址
		Service service = new Service();                    //创建一个服务的连接
	    String xml = "";
	    try {
	        Call call = (Call)service.createCall();             //创建一个call
	        call.setTargetEndpointAddress(url);                 //要调用的方法地址
	        //设置参数名： 参数的类型 ： 输入
	        call.addParameter(
	                new QName("http://tempuri.org/","identity"),
	                XMLType.XSD_STRING,
	                ParameterMode.IN);
	        	call.addParameter(
	                new QName("http://tempuri.org/","request"),
	                XMLType.XSD_STRING,
	                ParameterMode.IN);
	        	call.addParameter(
		                new QName("http://tempuri.org/","filter"),
		                XMLType.XSD_STRING,
		                ParameterMode.IN);
	        
	        //设置要调用哪个方法  
	        call.setOperationName(
	                new QName("http://tempuri.org/","XmlSubmit"));
	        //设置返回类型        
	        call.setReturnType(
	                new QName("http://tempuri.org/","XmlSubmit"),
	                String.class);
	        //（可选设置） 设置Action  
	        call.setSOAPActionURI("http://tempuri.org/XmlSubmit");
	        // The call's own RemoteException is caught here so that xml keeps its empty initial
	        // value and the method still returns normally.
	        try {
	            // The array order identity, request, filter matches the order of the addParameter
	            // calls above, because Axis binds the arguments by position. The cast relies on
	            // the String return type declared through setReturnType.
	            xml =  (String)call.invoke(new Object[]{identity,request,filter});      //方法的参数 (对照的是上面定义的参数)
	            System.out.println("xml:"+xml);
	        } catch (RemoteException e) {
	            e.printStackTrace();
	        }
	    } catch (ServiceException e) {
	        // createCall is the source of ServiceException; the exception is only printed, so the
	        // caller again gets the empty string.
	        e.printStackTrace();
	    }
	    return xml;
	}

	public static void xmldom4j(String xml) {
		Document document = null;
		try {
			document = parseXml(xml);
			Element rootElt = document.getRootElement(); // 获取根节点
			// Only PriceDetails elements directly under the root are visited, and within each one
			// only its direct PriceDetail children; a reply that has neither prints nothing.
			Iterator iter = rootElt.elementIterator("PriceDetails"); // 获取根节点下的子节点
			while (iter.hasNext()) {
				Element recordEle = (Element) iter.next();
				Iterator iterator = recordEle.elementIterator("PriceDetail");
				while (iterator.hasNext()) {
					// For each field, elementTextTrim returns the trimmed text of the named child,
					// or null when that child is absent. A missing child therefore prints as the
					// word null rather than causing an error.
					Element recordEle2 = (Element) iterator.next();
					// 拿到PriceDetail节点下各子节点的文本内容
					String PriceID = recordEle2.elementTextTrim("PriceID");
					String Carrier = recordEle2.elementTextTrim("Carrier");
					String PsgType = recordEle2.elementTextTrim("PsgType");
					String DepartureDate = recordEle2.elementTextTrim("DepartureDate");
					String PsgCount = recordEle2.elementTextTrim("PsgCount");
					String BasePrice = recordEle2.elementTextTrim("BasePrice");
					String Fare = recordEle2.elementTextTrim("Fare");
					String SalePrice = recordEle2.elementTextTrim("SalePrice");
					String Rebate = recordEle2.elementTextTrim("Rebate");
					String TaxAmount = recordEle2.elementTextTrim("TaxAmount");
					String FuelSurTax = recordEle2.elementTextTrim("FuelSurTax");
					String AirportTax = recordEle2.elementTextTrim("AirportTax");
					String AffixFee = recordEle2.elementTextTrim("AffixFee");
					String AgentComm = recordEle2.elementTextTrim("AgentComm");
					String AgentMoney = recordEle2.elementTextTrim("AgentMoney");
					String TicketOffice = recordEle2.elementTextTrim("TicketOffice");
					String TktType = recordEle2.elementTextTrim("TktType");
					String FltDateStr = recordEle2.elementTextTrim("FltDateStr");
					String ClassCodeStr = recordEle2.elementTextTrim("ClassCodeStr");
					String TktFlightNoStr = recordEle2.elementTextTrim("TktFlightNoStr");
					
					System.out.println("PriceID:" + PriceID);
					System.out.println("Carrier:" + Carrier);
					System.out.println("PsgType:" + PsgType);
					System.out.println("DepartureDate:" + DepartureDate);
					System.out.println("PsgCount:" + PsgCount);
					System.out.println("BasePrice:" + BasePrice);
					System.out.println("Fare:" + Fare);
					System.out.println("SalePrice:" + SalePrice);
					System.out.println("Rebate:" + Rebate);
					System.out.println("TaxAmount:" + TaxAmount);
					System.out.println("FuelSurTax:" + FuelSurTax);
					System.out.println("AirportTax:" + AirportTax);
					System.out.println("AffixFee:" + AffixFee);
					System.out.println("AgentComm:" + AgentComm);
					System.out.println("AgentMoney:" + AgentMoney);
					System.out.println("TicketOffice:" + TicketOffice);
					System.out.println("TktType:" + TktType);
					System.out.println("FltDateStr:" + FltDateStr);
					System.out.println("ClassCodeStr:" + ClassCodeStr);
					System.out.println("TktFlightNoStr:" + TktFlightNoStr);
					// A blank line separates one PriceDetail record from the next.
					System.out.println();
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new reader is created on each call. External general entities, external parameter entities
	 * and external DTD loading are all switched off before reading, so the document is built from
	 * the given string alone.
	 */
	private static Document parseXml(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// If the parser rejects any of these features, the parse is abandoned and the problem
			// is rethrown as a DocumentException, which xmldom4j already catches.
			throw new DocumentException(e);
		}
		return reader.read(new StringReader(xml));
	}

}
