package com.dradera.www;

import javax.activation.DataHandler;
import javax.mail.util.ByteArrayDataSource;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

/**
 * Replacement (not part of the product) of the generated SOAP client of the insurance reprint
 * service, which no registry serves: called members only. policyReprint posts a SOAP 1.1 request
 * to the address of setting insurReprintUrl and reads the PdfResponse (Flag, Message, Pdf in
 * base64) from the reply.
 */
public class ServiceStub {

	private String endpoint = ConfigurationInterFace.getValue("insurReprintUrl");

	public PolicyReprintResponse policyReprint(PolicyReprint request) throws java.rmi.RemoteException {
		String req = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<PolicyReprint xmlns=\"http://www.dradera.com/\"><reprintRequest>" + escape(request.reprintRequest)
				+ "</reprintRequest></PolicyReprint></soap:Body></soap:Envelope>";
		try {
			String re = HttpClient.httpPost(endpoint, "UTF-8", req);
			Element result = DocumentHelper.parseText(re).getRootElement().element("Body").element("PolicyReprintResponse")
					.element("PolicyReprintResult");
			PolicyReprintResponse response = new PolicyReprintResponse();
			response.policyReprintResult = new PdfResponse();
			response.policyReprintResult.flag = "true".equals(result.elementTextTrim("Flag"));
			response.policyReprintResult.message = result.elementTextTrim("Message");
			String pdf = result.elementTextTrim("Pdf");
			if (pdf != null && pdf.length() > 0) {
				byte[] bytes = java.util.Base64.getDecoder().decode(pdf);
				response.policyReprintResult.pdf = new DataHandler(new ByteArrayDataSource(bytes, "application/pdf"));
			}
			return response;
		} catch (Exception e) {
			throw new java.rmi.RemoteException("policyReprint", e);
		}
	}

	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static class PolicyReprint {
		private String reprintRequest;

		public void setReprintRequest(String reprintRequest) {
			this.reprintRequest = reprintRequest;
		}
	}

	public static class PolicyReprintResponse {
		private PdfResponse policyReprintResult;

		public PdfResponse getPolicyReprintResult() {
			return policyReprintResult;
		}
	}

	public static class OrderApplyResponse {
	}

	public static class PdfResponse {
		private boolean flag;
		private String message;
		private DataHandler pdf;

		public boolean getFlag() {
			return flag;
		}

		public String getMessage() {
			return message;
		}

		public DataHandler getPdf() {
			return pdf;
		}
	}
}
