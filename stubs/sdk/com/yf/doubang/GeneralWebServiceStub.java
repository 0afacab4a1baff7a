package com.yf.doubang;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.interticket.HttpClient;

/**
 * Replacement (not part of the product) of the generated SOAP client of the DouBang insurance
 * service, which no registry serves: called members only. buyPolicy and revocationPolicy post a
 * SOAP 1.1 request carrying the InsurancePolicyInfo as "config" to the address of setting
 * doubangUrl and read the config (Success, InsurancePolicyCode, Message) of the reply.
 */
public class GeneralWebServiceStub {

	private String endpoint = ConfigurationInterFace.getValue("doubangUrl");

	public BuyPolicyResponse buyPolicy(BuyPolicy request) throws java.rmi.RemoteException {
		BuyPolicyResponse response = new BuyPolicyResponse();
		response.config = call("BuyPolicy", request.config);
		return response;
	}

	public RevocationPolicyResponse revocationPolicy(RevocationPolicy request) throws java.rmi.RemoteException {
		RevocationPolicyResponse response = new RevocationPolicyResponse();
		response.config = call("RevocationPolicy", request.config);
		return response;
	}

	private InsurancePolicyInfo call(String operation, InsurancePolicyInfo config) throws java.rmi.RemoteException {
		String req = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + operation + " xmlns=\"http://tempuri.org/\"><config>" + config.xml() + "</config></" + operation + ">"
				+ "</soap:Body></soap:Envelope>";
		try {
			String re = HttpClient.httpPost(endpoint, "UTF-8", req);
			Element result = DocumentHelper.parseText(re).getRootElement().element("Body").element(operation + "Response")
					.element("config");
			InsurancePolicyInfo info = new InsurancePolicyInfo();
			info.success = "true".equals(result.elementTextTrim("Success"));
			info.insurancePolicyCode = result.elementTextTrim("InsurancePolicyCode");
			info.message = result.elementTextTrim("Message");
			return info;
		} catch (Exception e) {
			throw new java.rmi.RemoteException(operation, e);
		}
	}

	public static class InsurancePolicyInfo {
		private boolean isNormal;
		private String agentUserName;
		private String serviceUserName;
		private String serviceUserPwd;
		private String serviceId;
		private String insureUser;
		private String insureSex;
		private String insureIdType;
		private String insureIdNumber;
		private String insureBirthDate;
		private String insurePhone;
		private String insureMark;
		private String insureBeginTime;
		private String insureCode;
		private boolean success;
		private String insurancePolicyCode;
		private String message;

		String xml() {
			return "<IsNormal>" + isNormal + "</IsNormal>" + e("AgentUserName", agentUserName) + e("ServiceUserName", serviceUserName)
					+ e("ServiceUserPwd", serviceUserPwd) + e("ServiceId", serviceId) + e("InsureUser", insureUser)
					+ e("InsureSex", insureSex) + e("InsureIdType", insureIdType) + e("InsureIdNumber", insureIdNumber)
					+ e("InsureBirthDate", insureBirthDate) + e("InsurePhone", insurePhone) + e("InsureMark", insureMark)
					+ e("InsureBeginTime", insureBeginTime) + e("InsureCode", insureCode);
		}

		static String e(String name, String value) {
			return value == null ? "" : "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
		}

		public void setIsNormal(boolean isNormal) {
			this.isNormal = isNormal;
		}

		public void setAgentUserName(String agentUserName) {
			this.agentUserName = agentUserName;
		}

		public void setServiceUserName(String serviceUserName) {
			this.serviceUserName = serviceUserName;
		}

		public void setServiceUserPwd(String serviceUserPwd) {
			this.serviceUserPwd = serviceUserPwd;
		}

		public void setServiceId(String serviceId) {
			this.serviceId = serviceId;
		}

		public void setInsureUser(String insureUser) {
			this.insureUser = insureUser;
		}

		public void setInsureSex(String insureSex) {
			this.insureSex = insureSex;
		}

		public void setInsureIdType(String insureIdType) {
			this.insureIdType = insureIdType;
		}

		public void setInsureIdNumber(String insureIdNumber) {
			this.insureIdNumber = insureIdNumber;
		}

		public void setInsureBirthDate(String insureBirthDate) {
			this.insureBirthDate = insureBirthDate;
		}

		public void setInsurePhone(String insurePhone) {
			this.insurePhone = insurePhone;
		}

		public void setInsureMark(String insureMark) {
			this.insureMark = insureMark;
		}

		public void setInsureBeginTime(String insureBeginTime) {
			this.insureBeginTime = insureBeginTime;
		}

		public void setInsureCode(String insureCode) {
			this.insureCode = insureCode;
		}

		public boolean getSuccess() {
			return success;
		}

		public String getInsurancePolicyCode() {
			return insurancePolicyCode;
		}

		public String getMessage() {
			return message;
		}
	}

	public static class BuyPolicy {
		private InsurancePolicyInfo config;

		public void setConfig(InsurancePolicyInfo config) {
			this.config = config;
		}
	}

	public static class RevocationPolicy {
		private InsurancePolicyInfo config;

		public void setConfig(InsurancePolicyInfo config) {
			this.config = config;
		}
	}

	public static class BuyPolicyResponse {
		private InsurancePolicyInfo config;

		public InsurancePolicyInfo getConfig() {
			return config;
		}
	}

	public static class RevocationPolicyResponse {
		private InsurancePolicyInfo config;

		public InsurancePolicyInfo getConfig() {
			return config;
		}
	}

	public static class GetSexListResponse {
	}

	public static class GetIdTypeListResponse {
	}

	public static class GetProductListResponse {
	}

	public static class PosPolicyResponse {
	}

	public static class GetRelationListResponse {
	}
}
