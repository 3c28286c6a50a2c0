/*
 * Carries the inputs of a subscription request as a mutable bean: a service account number, a
 * service spec id, a session id, a MAC address and a flag, all null until set.
 */
package tv.caldalin.android.sdk.sdp.objects;

public class SubscribeRequest {

	String serviceAccountNumber;
	Integer serviceSpecId;
	String sessionId;
	String macAddress;
	/**
	 * Exposed through getSubscribe and setSubscribe rather than an is-prefixed getter. It is
	 * boxed, so it can be null, and unboxing a null value throws.
	 */
	Boolean isSubscribe;

	public String getServiceAccountNumber() {
		return serviceAccountNumber;
	}

	public void setServiceAccountNumber(final String serviceAccountNumber) {
		this.serviceAccountNumber = serviceAccountNumber;
	}

	public Integer getServiceSpecId() {
		return serviceSpecId;
	}

	public void setServiceSpecId(final Integer serviceSpecId) {
		this.serviceSpecId = serviceSpecId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(final String macAddress) {
		this.macAddress = macAddress;
	}

	public Boolean getSubscribe() {
		return isSubscribe;
	}

	public void setSubscribe(final Boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	/**
	 * Only string fields are quoted, so a null MAC address prints as macAddress='null'.
	 */
	@Override
	public String toString() {
		return "SubscribeRequest{" +
				"serviceAccountNumber='" + serviceAccountNumber + '\'' +
				", serviceSpecId=" + serviceSpecId +
				", sessionId='" + sessionId + '\'' +
				", macAddress='" + macAddress + '\'' +
				", isSubscribe=" + isSubscribe +
				'}';
	}
}
