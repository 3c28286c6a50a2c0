/*
 * Plain serializable holder of a device's ids, name, type, trust flag and account number; every
 * field is a Long, String or Boolean, so default Java serialization can write the whole object.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.io.Serializable;

/**
 * A device linked to the account group. Kept in the preferences by Java serialization.
 */
public class Device implements Serializable {

	/**
	 * Kept at 1 so stored bytes still read back; changing it makes earlier serialized devices fail
	 * to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	Long id;
	String uid;
	String terminalName;
	String deviceType;
	Boolean trusted;
	String serviceAccountNumber;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(final String uid) {
		this.uid = uid;
	}

	public String getTerminalName() {
		return terminalName;
	}

	public void setTerminalName(final String terminalName) {
		this.terminalName = terminalName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(final String deviceType) {
		this.deviceType = deviceType;
	}

	public void setTrusted(final Boolean trusted) {
		this.trusted = trusted;
	}

	public String getServiceAccountNumber() {
		return serviceAccountNumber;
	}

	public void setServiceAccountNumber(final String serviceAccountNumber) {
		this.serviceAccountNumber = serviceAccountNumber;
	}
}
