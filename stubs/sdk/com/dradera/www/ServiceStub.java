package com.dradera.www;

/**
 * Stand-in for the generated SOAP client of the insurance reprint service (not served by any
 * registry): called members only.
 */
public class ServiceStub {

	public PolicyReprintResponse policyReprint(PolicyReprint request) throws java.rmi.RemoteException {
		throw new UnsupportedOperationException();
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
		private javax.activation.DataHandler pdf;

		public boolean getFlag() {
			return flag;
		}

		public String getMessage() {
			return message;
		}

		public javax.activation.DataHandler getPdf() {
			return pdf;
		}
	}
}
