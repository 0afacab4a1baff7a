package com.yf.doubang;

/**
 * Stand-in for the generated SOAP client of the DouBang insurance service (not served by any
 * registry): called members only.
 */
public class GeneralWebServiceStub {

	public BuyPolicyResponse buyPolicy(BuyPolicy request) throws java.rmi.RemoteException {
		throw new UnsupportedOperationException();
	}

	public RevocationPolicyResponse revocationPolicy(RevocationPolicy request) throws java.rmi.RemoteException {
		throw new UnsupportedOperationException();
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
