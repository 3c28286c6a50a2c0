/*
 * Holds the id of a channel with network recording and the parts of its recording-server address,
 * each stored exactly as passed to its setter.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * A channel that network recording is available for, with the address of its recording server.
 */
public class NPVRChannel {

	Long id;
	String schema;
	String protocol;
	String prefix;
	String postfix;
	String address;
	/**
	 * Boxed Integer, so the port stays null until setPort is called; unboxing it to int before
	 * then throws NullPointerException.
	 */
	Integer port;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setSchema(final String schema) {
		this.schema = schema;
	}

	public void setProtocol(final String protocol) {
		this.protocol = protocol;
	}

	public void setPrefix(final String prefix) {
		this.prefix = prefix;
	}

	public void setPostfix(final String postfix) {
		this.postfix = postfix;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setPort(final Integer port) {
		this.port = port;
	}
}
